package com.dorvinia.lizhifm.itnet;

/**
 * The HTTP app DNS endpoints asked for server addresses when the long connection cannot be opened
 * with the addresses already known (NetCheckTask.initConnectWithHttpAppDNS). The default names
 * none: the endpoints come from the server's config (AppDnsConfig.getDnsServerList).
 */
public class HttpDnsConfig {

    public static final HttpDnsConfig DEFAULT = new HttpDnsConfig(new String[0]);

    public String[] httpHost;

    public HttpDnsConfig(String[] httpHost) {
        this.httpHost = httpHost;
    }
}
