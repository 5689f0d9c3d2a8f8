/*
 * Base for Weibo open-API calls: it keeps the context, app key and OAuth token, and sends a
 * request on a new thread, reporting the response body to a RequestListener. A subclass passes an
 * endpoint, a parameter map and a method name; the token is added to the map, all parameters are
 * URL-encoded into the query string, and the body of a 200 reply goes to onComplete while any
 * other status or a thrown exception goes to onWeiboException.
 */
package com.dorvinia.lizhifm.share.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * API基本类
 */
public abstract class WeiboBaseApi {

    /**
     * TAG 用于输出LOG的TAG标签
     */
    private static final String TAG = WeiboBaseApi.class.getName();

    protected Context context;

    /** appKey 应用的APP_KEY */
    protected String appKey;
    /** accessToken 当前用户授权过一次后存储的Token 用于访问对应的OpenAPI */
    protected Oauth2AccessToken accessToken;

    /**
     * 构造函数
     * @param context 应用程序上下文环境
     * @param appKey 应用APP_KEY
     * @param accessToken 访问令牌
     */
    public WeiboBaseApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * 执行接口请求
     * @param url 接口地址
     * @param params 请求参数
     * @param method HTTP请求方法
     * @param listener 请求结果回调
     */
    protected void executeRequest(final String url, final HashMap<String, String> params, final String method, final RequestListener listener) {
        // A missing token, URL, parameter map, method or listener only logs and returns, so the
        // listener hears nothing.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(method) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }

        // Writes into the caller's map, so the token stays in it after the call and also goes to
        // the HTTP helper.
        params.put("access_token", accessToken.getToken());
        // For example, a map of access_token=abc and count=5 gives url?access_token=abc&count=5,
        // with the pair order set by HashMap iteration.
        final String requestUrl = url + "?" + encodeParams(params);
        // Each call starts its own thread, and the listener is invoked on that thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the exact uppercase strings POST and GET send anything; any other method
                // ends the thread without a request or callback.
                if (!StringUtils.isNullOrEmpty(method) && "POST".equals(method)) {
                    try {
                        PlatformHttpUtils.post(requestUrl, "", null, params, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                            @Override
                            public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                                // The status code selects the input or error stream, and the whole
                                // body is read into memory in 4096-byte chunks.
                                int responseCode = connection.getResponseCode();
                                InputStream inputStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] data = new byte[4096];
                                int count = -1;
                                while ((count = inputStream.read(data)) != -1) {
                                    outputStream.write(data, 0, count);
                                }

                                byte[] decompressData = outputStream.toByteArray();
                                // Decoded with the platform default charset.
                                String jsonString = new String(decompressData);
                                // Any status other than exactly 200, including other 2xx codes, is
                                // passed to onWeiboException with the body as the message.
                                if (connection.getResponseCode() == 200) {

                                    listener.onComplete(jsonString);
                                } else {
                                    listener.onWeiboException(new WeiboException(jsonString));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions from connecting or from the stream callback land here and
                        // reach the listener with only their message.
                        LogUtil.e(TAG, "POST request failed: " + e.getMessage());
                        listener.onWeiboException(new WeiboException(e.getMessage()));
                    }
                } else if (!StringUtils.isNullOrEmpty(method) && "GET".equals(method)) {
                    try {
                        PlatformHttpUtils.get(requestUrl, "", params, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                            @Override
                            public void onUrlConnnectionOpen(HttpURLConnection connection) throws Exception {
                                int responseCode = connection.getResponseCode();
                                // Same as the POST branch: a 4xx or 5xx status reads the error
                                // stream, and the whole body is buffered in 4096-byte chunks.
                                InputStream inputStream = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] data = new byte[4096];
                                int count = -1;
                                while ((count = inputStream.read(data)) != -1) {
                                    outputStream.write(data, 0, count);
                                }

                                byte[] decompressData = outputStream.toByteArray();
                                String jsonString = new String(decompressData);
                                if (connection.getResponseCode() == 200) {
                                    listener.onComplete(jsonString);
                                } else {
                                    listener.onWeiboException(new WeiboException(jsonString));
                                }
                            }
                        });
                    } catch (Exception e) {
                        LogUtil.e(TAG, "GET request failed: " + e.getMessage());
                        listener.onWeiboException(new WeiboException(e.getMessage()));
                    }
                }
            }
        }).start();
    }

    /**
     * put参数和值转换成UTF_8格式
     */
    public static String encodeParams(HashMap<String, String> parameters) {
        // Joins key=value pairs with &, encoding both key and value as UTF-8 with URLEncoder, so
        // spaces become + and & becomes %26.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            Object value = parameters.get(key);
            String value_str = null;
            // Only String values are written; a null or empty value leaves its key out of the
            // output.
            if (value instanceof String) {
                value_str = (String) value;
                if (!TextUtils.isEmpty(value_str)) {
                    try {
                        sb.append(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value_str, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported by Java, so this branch is not expected to
                        // run.
                        e.printStackTrace();

                    }
                }
            }

        }
        return sb.toString();
    }

}
