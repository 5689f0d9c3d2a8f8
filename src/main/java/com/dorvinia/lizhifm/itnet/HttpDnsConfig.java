package com.dorvinia.lizhifm.itnet;

import com.dorvinia.lizhifm.itnet.util.AppDnsConfig;

/**
 * The HTTP app DNS endpoints asked for server addresses when the long connection cannot be opened
 * with the addresses already known (NetCheckTask.initConnectWithHttpAppDNS).
 */
public class HttpDnsConfig {

    public static final HttpDnsConfig DEFAULT = new HttpDnsConfig(AppDnsConfig.appDnsUrls);

    public String[] httpHost;

    public HttpDnsConfig(String[] httpHost) {
        this.httpHost = httpHost;
    }
}
