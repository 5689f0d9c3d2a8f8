/*
 * Resolves host names to addresses through a chain of sources and reports each attempt.
 * resolveHost tries the HTTP DNS query, then a public DNS server, then the address list cached in
 * shared preferences, then the system resolver. It stores any non-empty result back in the cache
 * so later lookups can fall back to it. requestAppDnsIps fetches an encrypted address list over
 * HTTP, decrypts it and hands the text to parseAppDnsResponse, which turns JSON entries into
 * HostAddress objects through buildConnection and the optInt and optString helpers. The static
 * keyPrefix and publicDnsIp fields are shared by every call.
 */
package com.dorvinia.lizhifm.itnet.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet.ServerConfigManager;
import com.dorvinia.lizhifm.itnet.model.DnsCacheModel;
import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;
import com.dorvinia.lizhifm.itnet.resolve.dns.DnsServerResolver;
import com.dorvinia.lizhifm.itnet.resolve.dns.IResolver;
import com.dorvinia.lizhifm.itnet.resolve.manager.ResolverManager;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostAddress;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DnsResolver {


    /**
     * Placed in front of the host by withKeyPrefix to form both the HTTP DNS request URL and the
     * reported key; it is static and mutable, so a change affects every later lookup.
     */
    public static String keyPrefix = "";
    /**
     * Address of the DNS server that resolveViaPublicDns queries; it is parsed with
     * InetAddress.getByName on every public DNS attempt.
     */
    public static String publicDnsIp = "";

    /**
     * Each stage runs only while the earlier ones produced null or an empty array, so the first
     * non-empty source wins. Only the final system lookup can throw: an UnknownHostException from
     * getAllByName reaches the caller, while public DNS failures are caught and logged. The result
     * is cached under the plain host, not the prefixed one.
     */
    public static InetAddress[] resolveHost(String host, JSONObject httpDnsParams) throws IOException {
        InetAddress[] inetAddresses = null;
        //httpdns 加载线路
        inetAddresses = resolveViaHttpDns(host, httpDnsParams);

        // 公益DNS加载线路
        if (inetAddresses == null || inetAddresses.length <= 0) {
            // The timing covers only the public DNS query, and it is reported even when the query
            // failed and left the result null.
            long startTime = System.currentTimeMillis();
            try {
                inetAddresses = resolveViaPublicDns(host, publicDnsIp);
            } catch (IOException e) {
                LogUtils.error(e);
            }
            NetEventReporter.reportIpAddresses(inetAddresses, "EVENT_NET_PUBLIC_DNS", httpDnsParams, System.currentTimeMillis() - startTime);
        }


        // dns缓存加载线路
        if (inetAddresses == null || inetAddresses.length <= 0) {
            long startTime = System.currentTimeMillis();
            // Cached addresses may be stale; they are used only when both network lookups came
            // back empty.
            inetAddresses = getDnsCache(host);
            NetEventReporter.reportIpAddresses(inetAddresses, "EVENT_NET_CACHE_DNS", httpDnsParams, System.currentTimeMillis() - startTime);

        }

        //本地DNS加载线路
        if (inetAddresses == null || inetAddresses.length <= 0) {
            long startTime = System.currentTimeMillis();
            // getAllByName either returns at least one address or throws, so if this line
            // completes the result is non-empty.
            inetAddresses = InetAddress.getAllByName(host);
            long timeCost = System.currentTimeMillis() - startTime;
            NetEventReporter.reportLocalDns(AppContext.getContext(), httpDnsParams, HostAddress.formatAddresses(inetAddresses), timeCost);
        }

        //保存dns缓存
        if (inetAddresses != null && inetAddresses.length > 0) {
            // The cache is rewritten on every success, including when the addresses came from the
            // cache itself.
            saveDnsCache(host, inetAddresses);
        }
        return inetAddresses;
    }


    /**
     * 保存dns缓存
     */
    public static void saveDnsCache(@NonNull String key, @NonNull InetAddress[] inAddresses) {
        // Cache entries share the preferences file used for the push server config, with one JSON
        // string per host key; apply() updates memory at once and writes to disk in the
        // background.
        SharedPreferences sp = AppContext.getContext()
                .getSharedPreferences(ServerConfigManager.PUSH_SERVER_SP_NAME_NAME,
                        Context.MODE_PRIVATE);
        DnsCacheModel dnsCacheModel = new DnsCacheModel();
        dnsCacheModel.inAddresses = inAddresses;
        Gson gson = new Gson();
        // The model holds only the address array and is serialised to JSON through the
        // instrumented Gson wrapper.
        String dnsCache = gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, dnsCacheModel) : gson.toJson(dnsCacheModel);
        LogUtils.debug("DnsResolve saveDnsCache key = %s ,dnsCacheModel = %s", key, dnsCache);
        sp.edit().putString(key, dnsCache).apply();
    }

    /**
     * 拿dns缓存
     */
    public static InetAddress[] getDnsCache(String key) {
        // Reads the string stored by saveDnsCache for the same key and returns null when nothing
        // usable parses, which sends resolveHost on to the system resolver.
        SharedPreferences sp = AppContext.getContext()
                .getSharedPreferences(ServerConfigManager.PUSH_SERVER_SP_NAME_NAME,
                        Context.MODE_PRIVATE);
        String dnsCache = sp.getString(key, "");
        LogUtils.debug("DnsResolve getDnsCache  = %s key = %s ", dnsCache, key);
        InetAddress[] inetAddresses = null;
        Gson gson = new Gson();
        // Malformed stored text makes Gson throw a JsonSyntaxException, which is not caught here
        // and reaches the caller.
        DnsCacheModel dnsCacheModel = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, dnsCache, DnsCacheModel.class) : gson.fromJson(dnsCache, DnsCacheModel.class);
        if (dnsCacheModel != null && dnsCacheModel.inAddresses != null) {
            LogUtils.debug("DnsResolve saveDnsCache key = %s ,dnsCacheModel = %s", key, dnsCacheModel.inAddresses);
            inetAddresses = dnsCacheModel.inAddresses;
        }
        return inetAddresses;
    }

    /**
     * 公共DNS查询地址
     */
    private static InetAddress[] resolveViaPublicDns(String host, String dnsIp) throws IOException {
        List<InetAddress> inAddresses = new ArrayList<InetAddress>();

        // Queries the one configured public DNS server through ResolverManager. If dnsIp cannot be
        // parsed, getByName throws before any query is made.
        IResolver[] resolvers = new IResolver[]{
                new DnsServerResolver(InetAddress.getByName(dnsIp))
        };
        ResolverManager resolverManager = new ResolverManager(NetworkInfo.DEFAULT, resolvers);
        String[] address = resolverManager.query(host);
        if (address != null && address.length > 0) {
            for (String addressStr : address) {
                // Entries that fail the check are dropped one by one rather than discarding the
                // whole answer, unlike the HTTP DNS path.
                if (addressStr.trim().matches("")) {
                    inAddresses.add(InetAddress.getByName(addressStr));
                }
            }
        }

        // Returns null instead of an empty array when nothing was kept, which matches the null
        // checks in resolveHost.
        if (inAddresses.size() > 0) {
            return inAddresses.toArray(new InetAddress[inAddresses.size()]);
        }
        return null;

    }

    /**
     * Returns keyPrefix followed by the key, or keyPrefix alone when the key is null or empty.
     */
    private static String withKeyPrefix(String key) {
        String result = keyPrefix;
        if (!TextUtils.isEmpty(key)) {
            result += key;
        }
        return result;
    }

    /**
     * Returns null for an empty host, for any failure and when the response produced no addresses.
     * Every outcome is reported through reportHttpDnsPod with a status code and the elapsed time.
     */
    public static InetAddress[] resolveViaHttpDns(String host, JSONObject httpDnsReportParams) {

        if (TextUtils.isEmpty(host)) {
            return null;
        }
        final long startDnsQueryTime = System.currentTimeMillis();
        LogUtils.debug("", startDnsQueryTime, host);

        final List<InetAddress> inAddresses = new ArrayList<InetAddress>();
        try {
            // A host that already passes the address check is returned as its own address with
            // status 200, and no request is sent.
            if (host.trim().matches("")) {
                inAddresses.add(InetAddress.getByName(host));
                NetEventReporter.reportHttpDnsPod(AppContext.getContext(), httpDnsReportParams, withKeyPrefix(host), 200, StringUtils.nullToEmpty(host), System.currentTimeMillis() - startDnsQueryTime);
                return inAddresses.toArray(new InetAddress[inAddresses.size()]);

            } else {
                // The listener fills inAddresses, and the list is examined after openUrlConnection
                // returns, so only addresses added by then are returned.
                PlatformHttpUtils.openUrlConnection(withKeyPrefix(host), "", null, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                    @Override
                    public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {
                        try {
                            String result = "";
                            // code starts as the HTTP status; -2 marks a body that could not be
                            // used, and -1 below marks an exception.
                            int responseCode = urlConnection.getResponseCode();
                            int code = responseCode;
                            if (responseCode == 200) {
                                InputStream input = urlConnection.getInputStream();
                                result = StreamUtils.readStreamToString(input);
                                LogUtils.debug("", result);
                                if (result.length() > 0) {
                                    // The body is a semicolon-separated list. One entry failing
                                    // the check clears everything collected and ends the loop: for
                                    // three entries where the third fails, the result is empty
                                    // with code -2.
                                    String[] ips = result.split(";");
                                    if (ips != null && ips.length > 0) {
                                        for (String ip : ips) {
                                            if (ip.trim().matches("")) {
                                                inAddresses.add(InetAddress.getByName(ip));
                                            } else {
                                                code = -2;
                                                inAddresses.clear();
                                                break;
                                            }
                                        }
                                    } else {
                                        code = -2;
                                    }
                                }
                            }
                            // A non-200 response is reported with its own status and an empty
                            // result string.
                            long timeCost = System.currentTimeMillis() - startDnsQueryTime;
                            NetEventReporter.reportHttpDnsPod(AppContext.getContext(), httpDnsReportParams, withKeyPrefix(host), code, StringUtils.nullToEmpty(result), timeCost);
                        } catch (Exception e) {
                            LogUtils.error(e);
                            NetEventReporter.reportHttpDnsPod(AppContext.getContext(), httpDnsReportParams, withKeyPrefix(host), -1, "", System.currentTimeMillis() - startDnsQueryTime);
                        }
                    }
                });
                if (inAddresses.size() > 0) {
                    long startDnsFinishTime_2 = System.currentTimeMillis();
                    LogUtils.error("alex httpdns end = %s, time = %s", startDnsFinishTime_2, (startDnsFinishTime_2 - startDnsQueryTime));
                    return inAddresses.toArray(new InetAddress[inAddresses.size()]);
                }

            }
        } catch (Exception e) {
            LogUtils.error(e);
            // Reached for exceptions thrown outside the listener, such as getByName failing in the
            // direct-address branch or openUrlConnection throwing.
            NetEventReporter.reportHttpDnsPod(AppContext.getContext(), httpDnsReportParams, withKeyPrefix(host), -1, "", System.currentTimeMillis() - startDnsQueryTime);
        }

        return null;
    }


    /**
     * Fetches address entries from an app DNS endpoint, passing paramsMap to openUrlConnection
     * with the request. paramsMap must be non-null, because it is logged with toString() before
     * the try block. Returns null when the request fails or yields no entries.
     */
    public static HostAddress[] requestAppDnsIps(String host, Map<String, String> paramsMap, JSONObject httpDnsReportParams) {
        final long appDnsStartTime = System.currentTimeMillis();
        LogUtils.debug(" appdns request ip cdn start = %s,host=%s,headers=%s", appDnsStartTime, host, paramsMap.toString());

        try {
            final List<HostAddress> inAddresses = new ArrayList<HostAddress>();

            PlatformHttpUtils.openUrlConnection(host, "", paramsMap, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection urlConnection) throws Exception {

                    try {
                        String resultStr = "";
                        int appdnsLegth = 0;
                        // The report carries the HTTP status, the body length before decryption
                        // and the decrypted text; a non-200 response reports length 0 and an empty
                        // string.
                        int responseCode = urlConnection.getResponseCode();
                        LogUtils.error("appdns response code=%d", responseCode);
                        if (responseCode == 200) {
                            InputStream input = urlConnection.getInputStream();
                            resultStr = StreamUtils.readStreamToString(input);
                            appdnsLegth = resultStr.length();
                            LogUtils.debug("appdns request app ip result(enCrypted) length=%d", resultStr.length());

                            if (resultStr.length() > 0) {
                                // The body is decrypted with RsaUtils before JSON parsing; a
                                // decryption failure falls into the catch below and is reported as
                                // -1.
                                resultStr = RsaUtils.decrypt(resultStr);
                                LogUtils.debug("appdns request app ip result = %s", resultStr);

                                List<HostAddress> addrs = parseAppDnsResponse(resultStr);
                                // parseAppDnsResponse returns null when the keys array is empty,
                                // hence this check.
                                if (addrs != null) {
                                    inAddresses.addAll(addrs);
                                }
                            }
                        }
                        long timeCost = System.currentTimeMillis() - appDnsStartTime;
                        NetEventReporter.reportHttpAppDns(AppContext.getContext(), httpDnsReportParams, host, responseCode, appdnsLegth, StringUtils.nullToEmpty(resultStr), timeCost);
                    } catch (Exception e) {
                        LogUtils.error(e);
                        NetEventReporter.reportHttpAppDns(AppContext.getContext(), httpDnsReportParams, host, -1, 0, "", System.currentTimeMillis() - appDnsStartTime);
                    }
                }
            });
            if (inAddresses.size() > 0) {
                long startDnsFinishTime_2 = System.currentTimeMillis();
                LogUtils.error("appdns end = %s, time = %s,addresses.size=%s", startDnsFinishTime_2, (startDnsFinishTime_2 - appDnsStartTime), inAddresses.size());
                return inAddresses.toArray(new HostAddress[inAddresses.size()]);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            NetEventReporter.reportHttpAppDns(AppContext.getContext(), httpDnsReportParams, host, -1, 0, "", System.currentTimeMillis() - appDnsStartTime);
        }
        LogUtils.error("appdns fail!");
        return null;
    }

    /**
     * Expects a JSON object whose keys array names other members, each an array of address objects
     * with host, port, retryCount and hostType fields. Returns an empty list when keys is absent
     * or the text is not JSON, and null when keys is empty. If an error outside a single entry
     * stops parsing, it returns whatever was collected so far; failures in single entries are
     * logged and skipped.
     */
    public static List<HostAddress> parseAppDnsResponse(String resultStr) {
        List<HostAddress> hostAddresses = new ArrayList<>();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resultStr);
            //默认类型
            int defaultType = 0;
            //默认重试次数
            int defaultRetryCount = 1;
            //默认host类型
            int defaultHostType = 0;
            if (jsonObject.has("keys")) {//keys对应的值存在
                JSONArray keyslist = jsonObject.getJSONArray("keys");
                if (keyslist != null && keyslist.length() >= 1) {
                    for (int i = 0; i < keyslist.length(); i++) {
                        String key = (String) keyslist.get(i);
                        // Names listed in keys but absent from the object are skipped. A named
                        // member that is not an array, or a keys element that is not a string,
                        // throws outside the per-entry catch and ends parsing of all later keys.
                        if (jsonObject.has(key)) {
                            JSONArray oJSONArray = jsonObject.getJSONArray(key);
                            if (oJSONArray != null && oJSONArray.length() >= 1) {

                                for (int j = 0; j < oJSONArray.length(); j++) {

                                    try {
                                        JSONObject addressJsonObject = oJSONArray.getJSONObject(j);
                                        int type = optInt(addressJsonObject, "", defaultType);
                                        int port = optInt(addressJsonObject, "port", 0);
                                        int retryCount = optInt(addressJsonObject, "retryCount", defaultRetryCount);
                                        int host_type = optInt(addressJsonObject, "hostType", defaultHostType);
                                        String ip = optString(addressJsonObject, "host", "");
                                        HostAddress redirectionInAddress = buildConnection(type, port, retryCount, host_type, ip);
                                        // Only entries whose type is 4 are kept, but
                                        // buildConnection runs first for every entry, so an
                                        // address it cannot resolve skips the entry whatever its
                                        // type.
                                        if (type == 4 && redirectionInAddress != null) {
                                            hostAddresses.add(redirectionInAddress);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    hostAddresses = null;
                }
            }
        } catch (Exception e) {

            LogUtils.error(e);
        }
        return hostAddresses;
    }

    /**
     * Returns null unless the ip check passes and both port and type are positive. The result is
     * marked primary (1) and keeps the original string as its host. Its retry count is clamped to
     * 1..3, so 0 becomes 1 and 5 becomes 3.
     */
    private static HostAddress buildConnection(int type, int port, int retryCount, int host_type, String ip) throws UnknownHostException {
        if ((ip.trim().matches("") || ip.trim().matches("")) && port > 0 && type > 0) {
            LogUtils.debug("", InetAddress.getByName(ip));
            HostAddress redirectionInAddress = new HostAddress(InetAddress.getByName(ip), port, 1, type);
            redirectionInAddress.setHost(ip);
            redirectionInAddress.setHostType(host_type);
            if (retryCount < 1) {
                retryCount = 1;
            }
            if (retryCount > 3) {
                retryCount = 3;
            }
            redirectionInAddress.setRetryCount(retryCount);
            LogUtils.debug("PushManager redirectionInAddress = %s , hostType = %s , retryCount = %s ", redirectionInAddress.toString(), host_type, retryCount);
            return redirectionInAddress;
        }
        return null;
    }

    /**
     * Falls back to the default only when the key is absent, not when its value is null.
     */
    private static String optString(JSONObject jsonObject, String key, String defaultValue) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getString(key);
        }
        return defaultValue;
    }

    /**
     * Falls back only when the key is absent; a present value that cannot be read as a number
     * makes getInt throw JSONException, which the per-entry catch in parseAppDnsResponse turns
     * into a skipped entry.
     */
    private static int optInt(JSONObject jsonObject, String key, int defaultValue) throws JSONException {
        if (jsonObject.has(key)) {
            return jsonObject.getInt(key);
        }
        return defaultValue;
    }
}
