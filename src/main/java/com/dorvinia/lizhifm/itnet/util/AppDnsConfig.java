/*
 * Holds shared DNS settings: a mutable HTTP DNS config that starts at its default, two fixed app
 * DNS endpoints, and a lookup that turns the configured DNS server list into an array.
 */
package com.dorvinia.lizhifm.itnet.util;

import com.dorvinia.lizhifm.itnet.HttpDnsConfig;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import java.util.List;

public class AppDnsConfig {
    public static HttpDnsConfig httpDnsConfig = HttpDnsConfig.DEFAULT;

    public static final String[] appDnsUrls = {
            "http://proxy.example/appdns",
            "https://proxy.example/appdns"
    };

    public static String[] getDnsServerList() {
        List<String> result = AppConfig.getInstance().getDnsServerList();
        if (result != null) {
            String[] resultArray = result.toArray(new String[result.size()]);
            return resultArray;
        }
        // Null when the config has no server list, so callers must check before use.
        return null;
    }
}
