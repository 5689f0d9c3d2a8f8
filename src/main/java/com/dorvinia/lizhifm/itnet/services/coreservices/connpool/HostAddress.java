package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import com.dorvinia.lizhifm.itnet.util.DnsResolver;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One address the long connection may use. Type 1 is an app server, which NetCheckTask keeps as
 * the connection; any other type is a TCP app DNS server, which is only asked for addresses.
 * Version tells where the address came from (2 for an address list read from a connection, 4 for
 * HTTP app DNS, 0 for a host resolved on the device). Equality is identity: NetCheckTask keys its
 * connect tasks by the HostAddress object.
 */
public class HostAddress {

    public static final int TYPE_APP_SERVER = 1;
    public static final int TYPE_APP_DNS = 0;

    private static final int SSL_PORT = 443;

    private final InetAddress ip;
    private final int port;
    private final int type;
    private final int version;
    private String host;
    private int hostType;
    private int retryCount = 1;

    /** 1 once a connect to this address was tried. */
    public volatile int status;
    /** The message of the last connect failure. */
    public volatile String errorMessage;
    /** Set by the validator once a connect to this address was validated. */
    public volatile boolean connected;
    /** Result code of the last validation; 8388608 is added when it was the first (registration). */
    public volatile int flags;
    /** Message of the last validation. */
    public volatile String label = "";

    public HostAddress(InetAddress ip, int port, int type, int version) {
        this.ip = ip;
        this.port = port;
        this.type = type;
        this.version = version;
    }

    public InetAddress getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The host name this address was resolved from, or its IP text when it came as an address.
     */
    public String getHostName() {
        return host != null ? host : ip.getHostAddress();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getHostType() {
        return hostType;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    /**
     * Connect attempts a connect task makes on this address; at least 1.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * "ip:port", as the connected state event reports it.
     */
    public String getAddressInfo() {
        return ip.getHostAddress() + ":" + port;
    }

    /**
     * An address on port 443 is opened with TLS.
     */
    public static boolean isSsl(HostAddress address) {
        return address != null && address.port == SSL_PORT;
    }

    /**
     * The addresses as comma-separated IP text; "" for none.
     */
    public static String formatAddresses(InetAddress[] addresses) {
        StringBuilder sb = new StringBuilder();
        if (addresses != null) {
            for (InetAddress a : addresses) {
                if (a == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(a.getHostAddress());
            }
        }
        return sb.toString();
    }

    /**
     * Resolves host (DnsResolver.resolveHost) and gives an app server address for every IP found
     * on port. Never null; empty when the host does not resolve.
     */
    public static HostAddress[] resolve(String host, int port, JSONObject report) {
        return fromHost(host, new int[]{port}, true, report);
    }

    /**
     * Resolves host and gives an app server address for each IP and port. With multiConn false
     * only the first IP is used. Never null; empty when the host does not resolve.
     */
    public static HostAddress[] fromHost(String host, int[] ports, boolean multiConn, JSONObject report) {
        List<HostAddress> result = new ArrayList<HostAddress>();
        if (host == null || host.length() == 0 || ports == null) {
            return new HostAddress[0];
        }
        InetAddress[] ips = null;
        try {
            ips = DnsResolver.resolveHost(host, report != null ? report : new JSONObject());
        } catch (Exception e) {
            LogUtils.error(e, "resolve %s failed", host);
        }
        if (ips != null) {
            for (int i = 0; i < ips.length; i++) {
                if (!multiConn && i > 0) {
                    break;
                }
                for (int port : ports) {
                    HostAddress address = new HostAddress(ips[i], port, TYPE_APP_SERVER, 0);
                    address.setHost(host);
                    result.add(address);
                }
            }
        }
        return result.toArray(new HostAddress[result.size()]);
    }

    @Override
    public String toString() {
        return "HostAddress{" + getAddressInfo() + ", host=" + getHostName() + ", type=" + type
                + ", version=" + version + ", retry=" + retryCount + "}";
    }
}
