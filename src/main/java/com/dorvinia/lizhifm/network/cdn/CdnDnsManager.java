/*
 * Picks, for each CDN host, the IP with the lowest average ping and rewrites later request URLs to
 * use it. resolveCdnForce clears the stored results and sends a resource scene. resolveHosts then
 * runs on a worker thread and calls requestHttpCdn for each host, which parses the reply according
 * to resultType and may fall back once to an HTTP DNS lookup. For each parsed host, pingAddresses
 * chooses an IP and saveValidateResult stores it in KeyValueStorage; when every host has ended,
 * the shared listener gets onFinish. resetHost later reads those records (host list, host to type,
 * type to IP, plus an optional URL format) to build the final URL.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.scene.ITRequestResultParseScene;
import com.dorvinia.lizhifm.network.scene.ResourceScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.itnet.util.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueRecord;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.keyvalue.KeyValueStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CdnDnsManager
{
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile CdnDnsManager instance;
    /**
     * Batch-completion listener read by countHost when the last host ends, so clearing it silences
     * an older batch.
     */
    private CdnDNSListener listener;
    private CdnReportInfo  requestInfo;
    /**
     * Set while a lookup round is in progress, so a non-forced resolveCdnForce call is ignored.
     */
    private volatile boolean running;
    private ResourceScene resourceScene;

    public static CdnDnsManager getInstance() {
        if (instance == null)
            synchronized (CdnDnsManager.class) {
                if (instance == null) {
                    instance = new CdnDnsManager();
                }
            }

        return instance;
    }

    public void resolveCdn(CdnDNSListener cdnDNSListener) {
        resolveCdnForce(false, cdnDNSListener);
    }

    /**
     * 解析cdn,返回最优结果
     *
     * @param isForce         是否强制请求
     */
    public synchronized void resolveCdnForce(boolean isForce, CdnDNSListener cdnDNSListener) {
        // A forced call starts a new round even while one is running. A normal call only starts
        // one when none is running.
        if (!running || isForce) {
            LogUtils.info("CdnDNS --------------------------start-------------------------------");
            // Without a network the method returns before clearResult, so the previously stored
            // results stay usable.
            if (!NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                LogUtils.debug("CdnDNS is not connect");
                return;
            }
            // Stored results are wiped before the new round, so resetHost leaves URLs unchanged
            // until fresh results are saved.
            clearResult();
            running = true;
            // Forcing cancels the previous scene and drops its listener, so its hosts can no
            // longer trigger onFinish.
            if (isForce) {
                NetCoreManager.getCore().cancel(resourceScene);
                clearListener();
            }
            LogUtils.info("CdnDNS step 1 , sendResourceScene id=%s", "1@cdnDNS");
            resourceScene = new ResourceScene("1@cdnDNS", cdnDNSListener);
            NetCoreManager.getCore().send(resourceScene);
        }

    }

    /**
     * 解析host hosts 是list结构
     */
    public void resolveHosts(final List<CdnDnsInfo> hosts, final CdnDNSListener listener) {

        // cdn 请求ping测试
        new Thread("CdnDNS_Thread") {
            @Override
            public void run() {
                try {

                    // A null list returns at once. An empty list starts no requests, so countHost
                    // never runs and onFinish is never called.
                    if (hosts == null) {
                        return;
                    }
                    // Stored on the manager rather than captured, so clearListener from a forced
                    // round can suppress this batch's onFinish.
                    CdnDnsManager.this.listener = listener;
                    final long startTime = System.currentTimeMillis();
                    // One-element array so the anonymous callbacks can change a shared counter; it
                    // also serves as the lock in countHost.
                    final int count[] = new int[1];
                    for (final CdnDnsInfo info : hosts) {
                        CdnDnsManager.requestHttpCdn(info, new ITRequestResultParseScene.ResultParseListener() {
                            @Override
                            public void onParse(CdnDnsInfo info) {
                                try {
                                    LogUtils.debug("CdnDNS onParse");
                                    pingAddresses(info);
                                    saveValidateResult(info);
                                } catch (Exception e) {
                                    LogUtils.error(e);
                                }
                                countHost();
                            }

                            @Override
                            public void onFail(CdnDnsInfo info) {
                                countHost();
                            }

                            /**
                             * Counts a host whose lookup has ended, resolved or not; the callbacks
                             * come from different threads.
                             */
                            private void countHost() {
                                // Each host ends through exactly one onParse or onFail here, so
                                // the count equals hosts.size() once, after the last host, and
                                // onFinish fires a single time.
                                synchronized (count) {
                                    try {
                                        count[0] += 1;
                                        LogUtils.debug("CdnDNS parse cdn count=%s,total count=%s", count[0], hosts.size());
                                        if (count[0] == hosts.size() && CdnDnsManager.this.listener != null) {
                                            LogUtils.info("CdnDNS step 5 , callback onFinish(),total time=%s,mCdnDNSListener=%s", (System.currentTimeMillis() - startTime), CdnDnsManager.this.listener);
                                            CdnDnsManager.this.listener.onFinish();
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                }
                            }
                        });

                    }


                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    LogUtils.info("CdnDNS --------------------------end-------------------------------");
                    // Cleared once the loop has issued every request, including when one threw.
                    running = false;
                }
            }
        }.start();
    }

    /**
     * Fetches one host's lookup URL and turns the reply into sugList/bakList before ending in
     * exactly one callback. A non-200 status or no usable IPs goes through fallbackToHttpDns. An
     * empty body or an exception calls onFail. Replies of an unknown resultType go to a protobuf
     * parse scene.
     */
    public static void requestHttpCdn(final CdnDnsInfo info, final ITRequestResultParseScene.ResultParseListener listener) {
        LogUtils.debug("CdnDNS httpcdnDNS host=%s", info.url);
        try {
            // Both timeout arguments are 2000; info.headers go with the request.
            PlatformHttpUtils.openUrlConnection(info.url, "", info.headers, 2000, 2000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                @Override
                public void onUrlConnnectionOpen(HttpURLConnection httpURLConnection) {
                    try {
                        if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String result = StreamUtils.readStreamToString(httpURLConnection.getInputStream());
                            LogUtils.debug("CdnDNS httpcdnDNS result = %s", result);
                            // An empty body fails straight away, with no HTTP DNS fallback.
                            if (result.length() > 0) {
                                switch (info.resultType) {
                                    case 1: {

                                        // Type 1 is plain text with one address per line; only
                                        // lines that match the dotted-quad IPv4 pattern (four
                                        // parts, each 0 to 255) are kept.
                                        String[] ips = result.split("\n");
                                        List<String> backUpIps = new ArrayList<>();
                                        if (ips != null && ips.length > 0) {
                                            for (String ip : ips) {
                                                if (ip.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                    backUpIps.add(ip.trim());
                                                }
                                            }
                                        }
                                        // The list is replaced even when empty, so addresses from
                                        // an earlier reply are not reused.
                                        info.settings.sugList = backUpIps;
                                        if (info.settings.sugList.size() == 0) {
                                            fallbackToHttpDns(info, listener);
                                        } else if (listener != null) {
                                            listener.onParse(info);
                                        }
                                        break;
                                    }
                                    // Type 2 is JSON with optional "sug" and "bak" arrays; an
                                    // absent key leaves that list as it was.
                                    case 2: {

                                        JSONObject jResult = NBSJSONObjectInstrumentation.init(result);
                                        if (jResult.has("sug")) {
                                            List<String> sugList = new ArrayList();
                                            JSONArray sugs = jResult.getJSONArray("sug");
                                            for (int i = 0; i < sugs.length(); ++i) {
                                                sugList.add(sugs.getString(i));
                                            }
                                            info.settings.sugList = sugList;
                                        }

                                        if (jResult.has("bak")) {
                                            List<String> bakList = new ArrayList();
                                            JSONArray baks = jResult.getJSONArray("bak");
                                            for (int i = 0; i < baks.length(); ++i) {
                                                bakList.add(baks.getString(i));
                                            }
                                            info.settings.bakList = bakList;
                                        }

                                        // Falls back only when both lists are empty; a reply with
                                        // only backups still counts as parsed.
                                        if (info.settings.sugList.size() == 0 && info.settings.bakList.size() == 0) {
                                            fallbackToHttpDns(info, listener);
                                        } else if (listener != null) {
                                            listener.onParse(info);
                                        }

                                        break;
                                    }
                                    default:
                                        // Any other type sends the raw body bytes to a parse
                                        // scene, which receives this listener and so reports the
                                        // outcome itself.
                                        sendParseScene(info, ByteString.copyFrom(result.getBytes()), listener);
                                        break;
                                }
                            } else if (listener != null) {
                                listener.onFail(info);
                            }
                        } else {
                            fallbackToHttpDns(info, listener);
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                        if (listener != null) {
                            listener.onFail(info);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
            if (listener != null) {
                listener.onFail(info);
            }
        }
    }

    /**
     * Retries a host once by IP: it looks up its domain over HTTP DNS, puts the first returned IP
     * into info.url and calls requestHttpCdn again. The recursion stops because info.flag is set
     * before the retry.
     */
    public static void fallbackToHttpDns(CdnDnsInfo info, ITRequestResultParseScene.ResultParseListener listener) {

        try {
            if (info != null && !info.flag) {
                LogUtils.debug("CdnDNS step 2 , request domain cdn fail,request ip cdn");
                URL url = new URL(info.url);
                List<String> ips = requestIpsFromHttpDns(url.getHost());
                // Set before the IP check, so a lookup that finds no IP also blocks any further
                // fallback for this info.
                info.flag = true;//避免重走ip直连
                if (ips != null && ips.size() > 0) {
                    switch (info.resultType) {
                        case 1: {
                            info.url = info.url.replace(url.getHost(), ips.get(0) + "/" + url.getHost());
                            break;
                        }
                        case 2: {
                            info.url = info.url.replace(url.getHost(), ips.get(0));
                            break;

                        }
                        // Other types keep the URL unchanged but are still requested again, now
                        // with flag set.
                        default:
                            break;
                    }
                    requestHttpCdn(info, listener);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No second request was made: the host is given up
        if (listener != null) {
            listener.onFail(info);
        }
    }

    /**
     * Returns the valid IPv4 addresses that the HTTP DNS endpoint gives for host, or null when
     * there are none or the call fails.
     */
    public static List<String> requestIpsFromHttpDns(String host) {
        long start = System.currentTimeMillis();
        LogUtils.debug("CdnDNS httpdns request ip cdn start = %s,host=%s", start,host);
        try {
            final List<String> ips = new ArrayList<>();

                // The host is appended to the query unencoded. The body is a list separated by
                // ';', and each entry must match the dotted-quad pattern to be kept.
                PlatformHttpUtils.openUrlConnection("http://119.29.29.29/d?dn=" + host, "", null, 5000, 5000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                    @Override
                    public void onUrlConnnectionOpen(HttpURLConnection httpURLConnection) {
                        try {
                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                String result = StreamUtils.readStreamToString(httpURLConnection.getInputStream());
                                LogUtils.debug("CdnDNS httpdns request ip cdn result = %s", result);
                                if (result.length() > 0) {

                                    String[] res = result.split(";");
                                    if (res != null && res.length > 0) {
                                        for (String s : res) {
                                            if (s.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$")) {
                                                ips.add(s.trim());
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                });

            // ips is read once openUrlConnection returns; if the callback added nothing, null is
            // returned rather than an empty list.
            if (ips.size() > 0) {
                long end = System.currentTimeMillis();
                LogUtils.info("jdoe httpdns end = %s, time = %s",end , (end - start));
                return ips;
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }

    /**
     * Hands the raw reply to the network core; the scene reports to listener, so requestHttpCdn
     * does not call it.
     */
    public static void sendParseScene(CdnDnsInfo info, ByteString byteString, ITRequestResultParseScene.ResultParseListener listener) {
        ITRequestResultParseScene resultParseScene = new ITRequestResultParseScene(info, byteString, listener);
        NetCoreManager.getCore().send(resultParseScene);
    }


    /**
     * Used by forced rounds so an older resolveHosts batch finds no listener when it finishes.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * 根据原始请求URL，拼接CDN调度合法URL地址
     *
     * @param originHost    原始请求URL
     * @param resetHostListener 要执行的任务接口
     */
    public void resetHost(String originHost, String method, ResetHostListener resetHostListener) {
        // Null or empty input goes straight back to the callback, and no report data is touched.
        if (StringUtils.isNullOrEmpty(originHost)) {
            if (resetHostListener != null)
                resetHostListener.callBack(originHost);
            return;
        }
        LogUtils.debug("CdnDNS resetHost originHost=%s", originHost);

        // 创建报告数据
        requestInfo = getRequestInfo();
        // Fills the shared report record for this request; the same object is reused until
        // resetRequestInfo.
        requestInfo.url = originHost;
        requestInfo.networkType = NetworkUtils.isWifi(AppContext.getContext()) ? "WIFI" : NetworkUtils.getNetworkTypeName() + " " + NetworkUtils.getNetworkSubtypeName();
        requestInfo.type = "live";
        requestInfo.method = method;

        //读取缓存，如果有缓存，则直接返回，得到最终URL
        String originHost2Ip = "";
        List<String> hosts = KeyValueStorage.getInstance().getValues("cdndns_host_array");
        if (hosts != null) {
            for (String host : hosts) {
                if (originHost.contains(host)) {
                    originHost2Ip = host;
                    break;
                }
            }
        }

        // The matched host's record holds the resultType saved by saveValidateResult.
        KeyValueRecord typeRecord = KeyValueStorage.getInstance().getRecord(originHost2Ip);
        if (typeRecord != null) {
            try {
                if (!StringUtils.isNullOrEmpty(typeRecord.value)) {
                    int resultType = Integer.valueOf(typeRecord.value);
                    // For a "push" request, a host resolved with type 2 keeps its original URL.
                    if (method.equals("push") && resultType == 2) {
                        if (resetHostListener != null)
                            resetHostListener.callBack(originHost);
                        return;
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        if (typeRecord != null && !StringUtils.isNullOrEmpty(originHost2Ip)) {
            // The type's record holds the IP chosen by pingAddresses. Without it, or if it is
            // empty, the URL is left unchanged.
            KeyValueRecord recordIp = KeyValueStorage.getInstance().getRecord(typeRecord.value);
            if (recordIp != null && !StringUtils.isNullOrEmpty(recordIp.value)) {
                try {
                    URI uri1 = new URI(originHost);
                    // Optional template keyed by type. Without one the template is the URL itself,
                    // which normally has no placeholders, so nothing changes.
                    KeyValueRecord recordFormat = KeyValueStorage.getInstance().getRecord("ip_url_format_" + typeRecord.value);
                    String format = originHost;
                    if (recordFormat != null)
                        format = recordFormat.value;
                    try {
                        // 重组，拼接IP地址
                        if (format.contains("@[scheme]"))
                            format = format.replace("@[scheme]", uri1.getScheme() == null ? "" : uri1.getScheme());
                        if (format.contains("@[ip]") && recordIp.value != null)
                            format = format.replace("@[ip]", recordIp.value);
                        if (format.contains("@[host]"))
                            format = format.replace("@[host]", originHost2Ip);
                        if (format.contains("@[path]"))
                            format = format.replace("@[path]", uri1.getPath() == null ? "" : uri1.getPath());
                        // With @[url] the whole original URL is put into the template; otherwise
                        // the filled template becomes the URL.
                        if (format.contains("@[url]"))
                            originHost = format.replace("@[url]", originHost);
                        else
                            originHost = format;
                    } catch (Exception e) {
                        // 出错时保留已替换的部分
                        originHost = format;
                        // The partly filled string is kept, and the rethrow skips the @[query]
                        // step and goes to the outer catch, which only logs.
                        throw e;
                    }
                    // Done last, so a query placeholder brought in by @[url] substitution is also
                    // filled.
                    if (originHost.contains("@[query]"))
                        originHost = originHost.replace("@[query]", uri1.getQuery() == null ? "" : uri1.getQuery());
                    LogUtils.debug("CdnDNS final url=%s", originHost);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            }
        }

        // Only the first call after a report reset stamps the request time.
        if(requestInfo.reqTime == 0) {
            requestInfo.reqTime = System.currentTimeMillis();
            LogUtils.debug("CdnDNS hoopa reqTime=%s",requestInfo.reqTime);
        }

        if (resetHostListener != null)
            resetHostListener.callBack(originHost);

    }


    /**
     * 进行选择节点动作
     */
    private void pingAddresses(CdnDnsInfo info) {
        // Pings the suggested IPs first and uses the backup list only when none of them answered,
        // i.e. weight is still 0.
        if (info != null) {
            try {
                LogUtils.info("CdnDNS step 3 begin,getBestIpFromCdnDNS=%s", info.url);
                LogUtils.debug("CdnDNS use sugList");
                pingIpList(info, info.settings.sugList);
                if (info.weight == 0) {
                    //使用bakList
                    LogUtils.debug("CdnDNS use bakList");
                    pingIpList(info, info.settings.bakList);
                }
                if (info.label != null) {
                    LogUtils.info("CdnDNS step 3 end,selectAddr=%s,minTime=%s，resultType=%s", info.label, info.weight, info.resultType);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * Updates info.label and info.weight to the IP with the lowest average ping; weight 0 means
     * none chosen yet. Each IP is pinged up to three times, and one ping returning 0 discards that
     * IP.
     */
    private void pingIpList(CdnDnsInfo info, List<String> iplist) {
        try {
            if (info == null || iplist == null || iplist.size() == 0)
                return;
            for (String ip : iplist) {
                int count = 0;//最多ping 3次
                float tem_weight = 0;
                for (int i = 0; i < 3; i++) {
                    // An invalid entry is skipped on all three passes, so count stays 0 and it is
                    // never chosen.
                    if (StringUtils.isNullOrEmpty(ip) || !ip.trim().matches("^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$"))
                        continue;
                    float time = PlatformHttpUtils.ping(ip);
                    LogUtils.debug("CdnDNS i=%s,ping=%s, time=%s", i, ip, time);
                    if (time != 0) {
                        tem_weight += time;
                        count++;
                    } else {
                        // A failed ping drops the results of earlier pings too, so only IPs that
                        // answered every try qualify.
                        tem_weight = 0;
                        count = 0;
                        break;//只要有一次超时，则停止对该ip的ping检测
                    }
                }
                // Example: pings of 30, 40 and 50 average to 40. This replaces a current weight of
                // 45 but not one of 35.
                if (count != 0) {
                    tem_weight = tem_weight / count;
                    LogUtils.debug("CdnDNS  average time=%s", tem_weight);
                    if (info.weight == 0) {
                        info.weight = tem_weight;
                        info.label = ip;
                    } else if (info.weight > tem_weight) {
                        info.weight = tem_weight;
                        info.label = ip;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 原始请求URL hosts，最优选择ip，最优选择ip的响应时间
     */
    private void saveValidateResult(CdnDnsInfo info) {
        // Records the result under three kinds of key. The host list holds each host once,
        // appended with addRecord. Each host maps to its resultType. The resultType maps to the
        // chosen IP, which resetHost reads.
        if (info != null) {
            LogUtils.info("CdnDNS step 4 , saveValidateResult");
            List<String> hosts = KeyValueStorage.getInstance().getValues("cdndns_host_array");
            for (String host : info.hosts) {
                // Skipped when already listed, so repeated rounds do not duplicate hosts.
                if (!hosts.contains(host)) {
                    KeyValueRecord record = new KeyValueRecord();
                    record.key = "cdndns_host_array";
                    record.value = host;
                    KeyValueStorage.getInstance().addRecord(record);
                }

                List<String> result_type = KeyValueStorage.getInstance().getValues(host);
                if (!result_type.contains(String.valueOf(info.resultType))) {
                    KeyValueRecord record = new KeyValueRecord();
                    record.key = host;
                    record.value = String.valueOf(info.resultType);
                    KeyValueStorage.getInstance().putRecord(record);
                }
            }

            // Removed before the put so the type key keeps only the latest chosen IP.
            KeyValueStorage.getInstance().remove(String.valueOf(info.resultType));

            KeyValueRecord log_info = new KeyValueRecord();
            log_info.key = String.valueOf(info.resultType);
            // A host with no answering IP stores an empty value, which resetHost treats as no
            // result.
            log_info.value = info.label == null ? "" : info.label;
            KeyValueStorage.getInstance().putRecord(log_info);
        }
    }


    /**
     * 清除结果
     */
    public synchronized void clearResult() {
        // Removes every key that saveValidateResult writes, along with each type's URL format key.
        // The session id is read first and written back afterwards.
        LogUtils.debug("CdnDNS clearResult");
        int sessionId = SessionManager.getInstance().getSessionId();
        List<String> hosts = KeyValueStorage.getInstance().getValues("cdndns_host_array");
        for (String host : hosts) {
            List<String> types = KeyValueStorage.getInstance().getValues(host);
            for (String type : types) {
                KeyValueStorage.getInstance().remove(type);

                KeyValueStorage.getInstance().remove("ip_url_format_" + type);
            }
            KeyValueStorage.getInstance().remove(host);


        }
        KeyValueStorage.getInstance().remove("cdndns_host_array");
        SessionManager.getInstance().saveSessionId(sessionId);
        SessionManager.getInstance().restoreSessionId(sessionId);

    }

    /**
     * Created lazily; the same instance is returned until resetRequestInfo clears it.
     */
    public CdnReportInfo getRequestInfo() {
        if (requestInfo == null)
            requestInfo = new CdnReportInfo();
        return requestInfo;
    }

    /**
     * The next resetHost then builds a fresh report, and reqTime is stamped again.
     */
    public void resetRequestInfo() {
        requestInfo = null;
    }
}
