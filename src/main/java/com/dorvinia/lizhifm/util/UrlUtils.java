package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * Trims the URL and gives it a scheme: "//host/x" becomes "http://host/x", and a URL with no
     * scheme gets "http://" in front. Null and empty input come back unchanged.
     */
    public static String formatUrl(String url) {
        if (StringUtils.isNullOrEmpty(url)) {
            return url;
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            return "http:" + result;
        }
        if (!result.contains("://")) {
            return "http://" + result;
        }
        return result;
    }

    /**
     * A URL as a page is opened with: trimmed and given a scheme (see formatUrl).
     */
    public static String processUrl(String url) {
        return formatUrl(url);
    }
}
