package com.dorvinia.lizhifm.sdk.platformtools.http;

import android.text.TextUtils;

import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.itnet.util.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.model.LocationInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain HttpURLConnection requests. The open* methods hand the connected request to a listener,
 * which reads the status and body, and disconnect it when the listener returns.
 */
public class PlatformHttpUtils {

    public interface OnUrlConnectionOpenListener {
        void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception;
    }

    /**
     * The status and body text of a finished GET. code is -1 and content "" when the request
     * could not be made.
     */
    public static class HttpResult {
        public int code = -1;
        public String content = "";
    }

    private static final int DEFAULT_TIMEOUT = 15000;
    private static final Pattern PING_TIME = Pattern.compile("time[=<]([0-9.]+)");

    /**
     * The user agent for requests of the given purpose, e.g. "download".
     */
    public static String getUserAgent(String purpose) {
        String agent = System.getProperty("http.agent");
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isNullOrEmpty(agent)) {
            builder.append(agent).append(' ');
        }
        builder.append(AppConstants.USER_AGENT_SUFFIX);
        if (!StringUtils.isNullOrEmpty(purpose)) {
            builder.append(" (").append(purpose).append(')');
        }
        return builder.toString();
    }

    public static void openUrlConnection(String url, String userAgent, Map<String, String> headers,
                                         OnUrlConnectionOpenListener listener) throws Exception {
        openUrlConnection(url, userAgent, headers, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, listener);
    }

    /**
     * Opens a GET to url. An empty user agent keeps the platform's; headers may be null. Any
     * failure to connect, and anything the listener throws, reaches the caller.
     */
    public static void openUrlConnection(String url, String userAgent, Map<String, String> headers,
                                         int connectTimeout, int readTimeout,
                                         OnUrlConnectionOpenListener listener) throws Exception {
        HttpURLConnection connection = createConnection(url, userAgent, headers, connectTimeout, readTimeout, true);
        try {
            connection.connect();
            if (listener != null) {
                listener.onUrlConnnectionOpen(connection);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A GET with params added to the query of url.
     */
    public static void get(String url, String userAgent, Map<String, String> params,
                           OnUrlConnectionOpenListener listener) throws Exception {
        String query = encodeParams(params);
        String fullUrl = url;
        if (!StringUtils.isNullOrEmpty(query)) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        openUrlConnection(fullUrl, userAgent, null, listener);
    }

    /**
     * A POST of params as an application/x-www-form-urlencoded body.
     */
    public static void post(String url, String userAgent, Map<String, String> headers, Map<String, String> params,
                            OnUrlConnectionOpenListener listener) throws Exception {
        HttpURLConnection connection = createConnection(url, userAgent, headers, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, true);
        try {
            byte[] body = encodeParams(params).getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            if (listener != null) {
                listener.onUrlConnnectionOpen(connection);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * A GET of url whose body is read as text. Never throws; see HttpResult.
     */
    public static HttpResult httpGet(boolean useCaches, String url) {
        final HttpResult result = new HttpResult();
        if (StringUtils.isNullOrEmpty(url)) {
            return result;
        }
        try {
            HttpURLConnection connection = createConnection(url, getUserAgent("http"), null,
                    DEFAULT_TIMEOUT, DEFAULT_TIMEOUT, useCaches);
            try {
                result.code = connection.getResponseCode();
                InputStream input = result.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (input != null) {
                    try {
                        result.content = StreamUtils.readStreamToString(input);
                    } finally {
                        input.close();
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtils.error(e, "httpGet %s failed", url);
        }
        return result;
    }

    /**
     * This device's public address and place, asked of url, or of AppConfig's netIpUrl when url
     * is empty. A successful answer is stored with AppPrefs.setNetIpJson; without an address to
     * ask, or when the request fails, the stored answer is used. Never returns null; fields the
     * answer lacks stay unset.
     */
    public static LocationInfo getLocationInfo(boolean useCaches, String url) {
        String target = StringUtils.isNullOrEmpty(url) ? AppConfig.getInstance().netIpUrl : url;
        String answer = null;
        if (!StringUtils.isNullOrEmpty(target)) {
            HttpResult result = httpGet(useCaches, target);
            if (result.code == HttpURLConnection.HTTP_OK && !StringUtils.isNullOrEmpty(result.content)) {
                answer = result.content.trim();
                if (AppContext.getContext() != null) {
                    AppPrefs.setNetIpJson(answer);
                }
            }
        }
        if (answer == null && AppContext.getContext() != null) {
            answer = AppPrefs.getNetIpJson();
        }
        return parseLocationInfo(answer);
    }

    /**
     * The round trip of one ping to ip in ms, or 0 when it gets no answer within a second.
     */
    public static float ping(String ip) {
        if (StringUtils.isNullOrEmpty(ip)) {
            return 0;
        }
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-W", "1", ip).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = PING_TIME.matcher(line);
                    if (matcher.find()) {
                        return Float.parseFloat(matcher.group(1));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            LogUtils.error(e, "ping %s failed", ip);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return 0;
    }

    /**
     * Downloads each address in config's "urls" and returns the speed of each in bytes per
     * second, 0 for one that failed. At most config's "maxBytes" (512 KiB by default) are read
     * from each. With wifiOnly the test runs only on Wi-Fi; without a config, or skipped, the
     * result is empty. Blocks the calling thread.
     */
    public static Map<String, Float> startCdnSpeedTest(boolean wifiOnly, JSONObject config) {
        Map<String, Float> speeds = new LinkedHashMap<String, Float>();
        if (config == null) {
            return speeds;
        }
        if (wifiOnly && !NetworkUtils.isWifi(AppContext.getContext())) {
            LogUtils.debug("startCdnSpeedTest skipped, not on wifi");
            return speeds;
        }
        JSONArray urls = config.optJSONArray("urls");
        final int maxBytes = config.optInt("maxBytes", 512 * 1024);
        if (urls == null) {
            return speeds;
        }
        for (int i = 0; i < urls.length(); i++) {
            String url = urls.optString(i, "");
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            final long[] read = {0};
            final long start = System.currentTimeMillis();
            float speed = 0;
            try {
                openUrlConnection(url, getUserAgent("cdn_test"), null, new OnUrlConnectionOpenListener() {
                    @Override
                    public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            return;
                        }
                        InputStream input = connection.getInputStream();
                        try {
                            byte[] buffer = new byte[8192];
                            int count;
                            while (read[0] < maxBytes && (count = input.read(buffer)) != -1) {
                                read[0] += count;
                            }
                        } finally {
                            input.close();
                        }
                    }
                });
                long cost = Math.max(1, System.currentTimeMillis() - start);
                speed = read[0] * 1000f / cost;
            } catch (Exception e) {
                LogUtils.error(e, "cdn speed test %s failed", url);
            }
            LogUtils.debug("cdn speed test url=%s, speed=%s B/s", url, speed);
            speeds.put(url, speed);
        }
        return speeds;
    }

    private static HttpURLConnection createConnection(String url, String userAgent, Map<String, String> headers,
                                                      int connectTimeout, int readTimeout, boolean useCaches)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setUseCaches(useCaches);
        if (!StringUtils.isNullOrEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private static String encodeParams(Map<String, String> params) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(StringUtils.nullToEmpty(param.getValue()), "UTF-8"));
            }
        }
        return builder.toString();
    }

    /**
     * Reads a JSON answer with ip, city, address, latitude and longitude, or a plain-text answer
     * that is the address itself.
     */
    private static LocationInfo parseLocationInfo(String answer) {
        LocationInfo info = new LocationInfo();
        if (StringUtils.isNullOrEmpty(answer)) {
            return info;
        }
        if (answer.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(answer);
                info.ip = json.optString("ip", null);
                info.city = json.optString("city", null);
                info.address = json.optString("address", null);
                info.latitude = json.optDouble("latitude", 0);
                info.longitude = json.optDouble("longitude", 0);
            } catch (Exception e) {
                LogUtils.error(e, "parse ip info failed: %s", answer);
            }
        } else {
            info.ip = answer;
        }
        return info;
    }
}
