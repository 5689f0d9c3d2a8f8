package com.dorvinia.lizhifm.itnet;

/**
 * One server environment: the HTTP host and port, and the hosts and ports of the long connection.
 * The fields are public and not final, because a custom "host:port" chosen in a debug build
 * (LizhiApplication, ServerConfigUtils) is written straight into the STAGING instance.
 */
public class HostConfig {

    public static final HostConfig PRODUCTION = new HostConfig("production",
            "api.audio-app.example", 80,
            new String[]{"tcp.audio-app.example"}, new int[]{443});

    public static final HostConfig STAGING = new HostConfig("staging",
            "staging.audio-app.example", 80,
            new String[]{"staging-tcp.audio-app.example"}, new int[]{80});

    public static final HostConfig TESTING = new HostConfig("testing",
            "testing.audio-app.example", 80,
            new String[]{"testing-tcp.audio-app.example"}, new int[]{80});

    public static final HostConfig STAGING_116 = new HostConfig("staging_116",
            "staging116.audio-app.example", 80,
            new String[]{"staging116-tcp.audio-app.example"}, new int[]{80});

    public final String name;
    public String httpHost;
    public int httpPort;
    public String[] socketHost;
    public int[] socketPort;

    public HostConfig(String name, String httpHost, int httpPort, String[] socketHost, int[] socketPort) {
        this.name = name;
        this.httpHost = httpHost;
        this.httpPort = httpPort;
        this.socketHost = socketHost;
        this.socketPort = socketPort;
    }

    @Override
    public String toString() {
        return "HostConfig{" + name + ", http=" + httpHost + ":" + httpPort + "}";
    }
}
