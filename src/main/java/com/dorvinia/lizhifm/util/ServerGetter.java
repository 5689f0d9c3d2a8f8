package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stores the server environment picked in the debug server chooser, as the value that
 * LizhiApplication reads at the next start of each process (1 staging, 2 testing, 3 production,
 * 4 the custom host saved by ServerConfigUtils.saveHost, 5 staging 116), and checks a custom
 * "host:port" before it is kept.
 */
public class ServerGetter {

    public static final int CHECK_SUCCESS = 0;
    /** The text is not a usable "host:port". */
    public static final int CHECK_ERR_ERROR = 1;
    /** Nothing accepts a connection at host:port. */
    public static final int CHECK_ERR_NOSERVER = 2;

    private static final int SERVER_CUSTOM = 4;
    private static final int CONNECT_TIMEOUT_MS = 5000;

    /**
     * Maps a chooser position that names a fixed environment to its stored value and writes it for
     * the main, push and player processes. Other positions are left alone.
     */
    public static void getServer(int which) {
        int server;
        switch (which) {
            case 0:
                server = 1;
                break;
            case 7:
                server = 5;
                break;
            case 8:
                server = 2;
                break;
            case 9:
                server = 3;
                break;
            default:
                return;
        }
        saveServer(server);
    }

    /**
     * Opens and closes one connection to "host:port". On success the custom environment is stored,
     * so the next start connects to the host that the caller saves.
     */
    public static int checkServer(String host) {
        if (StringUtils.isNullOrEmpty(host) || !host.contains(":")) {
            return CHECK_ERR_ERROR;
        }
        String[] hostAndPort = host.split(":");
        int port;
        try {
            port = Integer.parseInt(hostAndPort[1].trim());
        } catch (Exception e) {
            return CHECK_ERR_ERROR;
        }
        if (StringUtils.isNullOrEmpty(hostAndPort[0]) || port <= 0 || port > 65535) {
            return CHECK_ERR_ERROR;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(hostAndPort[0].trim(), port), CONNECT_TIMEOUT_MS);
        } catch (Exception e) {
            LogUtils.error(e);
            return CHECK_ERR_NOSERVER;
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
        saveServer(SERVER_CUSTOM);
        return CHECK_SUCCESS;
    }

    private static void saveServer(int server) {
        ServerConfigUtils.writeInt(server, ServerConfigUtils.serverMainPath);
        ServerConfigUtils.writeInt(server, ServerConfigUtils.serverPushPath);
        ServerConfigUtils.writeInt(server, ServerConfigUtils.serverPlayerPath);
    }
}
