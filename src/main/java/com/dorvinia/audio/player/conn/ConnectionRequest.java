/*
 * A holder for one download request's settings, read by SplitTask each time it opens a connection.
 * url and method can be changed later, while tag, headers and timeout are fixed at construction.
 * The headers map is stored as given, not copied.
 */
package com.dorvinia.audio.player.conn;

import java.util.Map;

/**
 * One HTTP request of a download task: URL, method, headers and connect timeout (ms).
 */
public class ConnectionRequest {

    private String url;
    private final String tag;
    private final Map<String, String> headers;
    /**
     * SplitTask uses this value for both the connect timeout and the read timeout.
     */
    private final int connectTimeout;
    /**
     * Defaults to GET unless setMethod changes it.
     */
    private String method = "GET";

    public ConnectionRequest(String url, String tag, Map<String, String> headers, int connectTimeout) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.connectTimeout = connectTimeout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
