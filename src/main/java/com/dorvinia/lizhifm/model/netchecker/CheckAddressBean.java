/*
 * Fetches a diagnosis address list over plain HTTP from the app's host and turns its JSON into one
 * bean with five entry lists, plus the result code, the contact text and the trigger interval.
 * Both static getters go through load, which builds the URL, keeps the body of a 200 reply and
 * hands it to parse. A failed fetch, an empty body or unreadable JSON gives null instead of a
 * bean. parse fills the lists key by key and sets the empty flag last.
 */
package com.dorvinia.lizhifm.model.netchecker;

import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.itnet.util.StreamUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络诊断地址: the addresses a diagnosis checks, as the server's list gives them, with the result
 * code, the contact text and the interval in seconds between automatic checks.
 * <p>
 * The list is JSON: {"resultCode":200, "contactUs":"...", "autoTriggerTime":300,
 * "http":[{"url","text"}], "tcp":[{"host","port","text"}], "ssl":[{"host","port","text"}],
 * "resolve":[{"host","text"}], "traceroute":[{"host","text"}]}.
 */
public class CheckAddressBean {

    /**
     * Address list for a diagnosis the user or the server asks for: its path on the app's server.
     */
    public static final String CDN_LIST_URL = "/netcheck/list";

    /**
     * Address list for the diagnosis run quietly at start: its path on the app's server.
     */
    public static final String PREDIAGNOSIS_URL = "/netcheck/prediagnosis";

    /**
     * Stays -1 when parse finds no resultCode, and likewise for autoTriggerTime below.
     */
    private int resultCode = -1;
    private String contactUs = "";
    private int autoTriggerTime = -1;
    /**
     * Starts true, so a bean that parse never filled counts as empty; parse recomputes it.
     */
    private boolean diagnosisIsEmpty = true;
    /**
     * Each list starts empty and only parse appends to it, so a key missing from the JSON leaves
     * its list empty.
     */
    private List<HttpBean> http = new ArrayList<>();
    private List<TcpBean> tcp = new ArrayList<>();
    private List<SslBean> ssl = new ArrayList<>();
    private List<Resolve> resolve = new ArrayList<>();
    private List<TracerouteBean> traceroute = new ArrayList<>();

    /**
     * Returns null when the fetch or the parse fails.
     */
    public static CheckAddressBean getCheakAddressData() {
        return load(CDN_LIST_URL);
    }

    public static CheckAddressBean getDiagnosisCheakAddressData() {
        return load(PREDIAGNOSIS_URL);
    }

    /**
     * Fetches the list at path on the app's server (its http host, as the app's setting gives it)
     * and parses it on the calling thread; null when it can't be fetched or read.
     */
    private static CheckAddressBean load(String path) {
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals yet must hand the body back; it stays null unless a 200 body is read.
        final String[] body = new String[1];
        try {
            // The configured host and port, with the path appended after the port.
            String url = "http://" + HostConfigHolder.hostConfig.httpHost + ":" + HostConfigHolder.hostConfig.httpPort + path;
            PlatformHttpUtils.openUrlConnection(url, null, null, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                    // Any status other than 200 leaves body[0] null, so load returns null below.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        body[0] = StreamUtils.readStreamToString(connection.getInputStream());
                    }
                }
            });
        } catch (Exception e) {
            // Connection and read errors are logged, not thrown; the null check below turns them
            // into a null result.
            LogUtils.error(e);
        }
        if (body[0] == null || body[0].length() == 0) {
            return null;
        }
        try {
            // new JSONObject throws on text that is not a JSON object; that case is logged and
            // also returns null.
            return parse(new JSONObject(body[0]));
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * Never rejects input: missing numbers become -1, missing contact text becomes empty, and
     * missing or non-array lists stay empty.
     */
    public static CheckAddressBean parse(JSONObject json) {
        CheckAddressBean bean = new CheckAddressBean();
        bean.resultCode = json.optInt("resultCode", -1);
        bean.contactUs = json.optString("contactUs", "");
        bean.autoTriggerTime = json.optInt("autoTriggerTime", -1);
        JSONArray array = json.optJSONArray("http");
        // The null test sits in the loop condition, so a missing or non-array key skips the loop
        // instead of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Elements that are not objects give null from optJSONObject and are skipped.
            if (item != null) {
                // optString without a fallback gives "" for a missing url or text, so entries
                // never hold null.
                bean.http.add(new HttpBean(item.optString("url"), item.optString("text")));
            }
        }
        array = json.optJSONArray("tcp");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // optInt gives 0 for a missing or non-numeric port, e.g. {"host":"a"} becomes
                // TcpBean("a", 0, "").
                bean.tcp.add(new TcpBean(item.optString("host"), item.optInt("port"), item.optString("text")));
            }
        }
        array = json.optJSONArray("ssl");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                bean.ssl.add(new SslBean(item.optString("host"), item.optInt("port"), item.optString("text")));
            }
        }
        array = json.optJSONArray("resolve");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                bean.resolve.add(new Resolve(item.optString("host"), item.optString("text")));
            }
        }
        array = json.optJSONArray("traceroute");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                bean.traceroute.add(new TracerouteBean(item.optString("host"), item.optString("text")));
            }
        }
        // Set only after all five lists are filled, e.g. a list holding one resolve entry gives
        // false, and one with every array missing or empty gives true.
        bean.diagnosisIsEmpty = bean.http.isEmpty() && bean.tcp.isEmpty() && bean.ssl.isEmpty()
                && bean.resolve.isEmpty() && bean.traceroute.isEmpty();
        return bean;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getContactUs() {
        return contactUs;
    }

    public int getAutoTriggerTime() {
        return autoTriggerTime;
    }

    /**
     * True when the list names no address to check.
     */
    public boolean isDiagnosisIsEmpty() {
        return diagnosisIsEmpty;
    }

    /**
     * Returns the bean's own list, not a copy, so a caller's changes show in the bean; the other
     * list getters do the same.
     */
    public List<HttpBean> getHttp() {
        return http;
    }

    public List<TcpBean> getTcp() {
        return tcp;
    }

    public List<SslBean> getSsl() {
        return ssl;
    }

    public List<Resolve> getResolve() {
        return resolve;
    }

    public List<TracerouteBean> getTraceroute() {
        return traceroute;
    }

    public static class HttpBean {
        private String url;
        private String text;

        public HttpBean(String url, String text) {
            this.url = url;
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }

    public static class TcpBean {
        private String host;
        private int port;
        private String text;

        public TcpBean(String host, int port, String text) {
            this.host = host;
            this.port = port;
            this.text = text;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Holds the same host, port and text as TcpBean; only its type marks it as an ssl entry.
     */
    public static class SslBean extends TcpBean {
        public SslBean(String host, int port, String text) {
            super(host, port, text);
        }
    }

    public static class Resolve {
        private String host;
        private String text;

        public Resolve(String host, String text) {
            this.host = host;
            this.text = text;
        }

        public String getHost() {
            return host;
        }

        public String getText() {
            return text;
        }
    }

    public static class TracerouteBean extends Resolve {
        public TracerouteBean(String host, String text) {
            super(host, text);
        }
    }
}
