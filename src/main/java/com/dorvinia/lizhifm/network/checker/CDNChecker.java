/*
 * Measures download speed of candidate CDN hosts and saves the fastest main and picture CDN
 * through CdnProfileUtils. start2 registers for net-scene type 16 and fetches the public IP over
 * HTTP on a worker thread, then sends a scene carrying it from the main thread. end takes the
 * reply, unregisters, reports the host list and, if the reply is usable, stores test URLs, MD5
 * values and hosts before starting run on a new thread. run downloads the test file from each
 * host, timing it and checking its MD5, then saves the fastest host and records the check time.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.network.response.SceneResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPageScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.UrlUtils;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 1，开始测试向服务器发送获取最新的cdn host 列表和对应的测试地址
 * <p>
 * 2，获取测试速度前必须要向netcore注册一个ITNetSceneEnd的observer
 * <p>
 * 3，收到cdn host 列表后要向netcore 取消对应的ITNetSceneEnd的observer
 * <p>
 * 4，对比md5
 */
public class CDNChecker implements ITNetSceneEnd, Runnable {

    /**
     * Hosts to test, replaced as a whole by updateCdnConfig from each usable host-list reply.
     */
    private List<String> mainCdns = new ArrayList<String>();
    private List<String> picCdns = new ArrayList<String>();
    /**
     * Measured speed per host in bytes per millisecond, or 0 for hosts whose download failed or
     * whose MD5 did not match.
     */
    private HashMap<String, Float> mainSpeedMap = new HashMap<String, Float>();
    private HashMap<String, Float> picSpeedMap = new HashMap<String, Float>();
    private HashMap<String, Float> mainSpeedBackup = new HashMap<String, Float>();
    private HashMap<String, Float> picSpeedBackup = new HashMap<String, Float>();

    private String mainTestUrl;
    private String picTestUrl;
    private String mainTestMd5;
    private String picTestMd5;
    /**
     * Read only at the start of run, so cancelling stops a check that has not begun but not one
     * already measuring.
     */
    private boolean cancelled;
    private CDNCheckerCallback callback;

    private String lastMainTestUrl;
    private String lastMainTestMd5;

    public interface CDNCheckerCallback {

        void onStartRequestCDNHostList();

        void onRequestCDNHostList(int errType, int errCode, NetScene netScene, List<String> speedCdns);

        void onChecking(int checked, int total);

        void onChecked(boolean checkSuccess);
    }

    public CDNChecker(CDNCheckerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 开始测试
     */
    public void start2() {
        // 注册ITNetSceneEnd,开始监听sencend
        LizhiCore.getNetCore().addNetSceneEndListener(16, this);

        // The end listener is registered above before any scene is sent, so the reply to the
        // request sent in onNetIpReceived cannot arrive unobserved.
        if (null != callback) {
            callback.onStartRequestCDNHostList();
        }

        // get my ip , and send get my ip req
        LogUtils.debug("CDNChecker getNetIp prepare starting thread to getNetIp.");
        // start new thread to request my ip
        Thread t = new Thread() {
            @Override
            public void run() {
                LogUtils.debug("CDNChecker getNetIp already start thread to getNetIp.");
                // Blocking HTTP GET on this worker thread. The result is posted back so the scene
                // is built and sent on the main thread, and a null body becomes an empty string.
                final String netIp = PlatformHttpUtils.httpGet(false, LizhiCore.getAppConfig().netIpUrl).content;
                AppHandlers.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onNetIpReceived(null == netIp ? "" : netIp);
                    }
                });
            }
        };
        t.start();
    }

    /**
     * Kept so end can tell the reply to this request from other type-16 scenes by object identity.
     */
    private ITRequestPageScene netIpScene;

    private void onNetIpReceived(String netIp) {
        netIpScene = new ITRequestPageScene(netIp);
        LizhiCore.getNetCore().send(netIpScene);
    }

    /**
     * An empty test URL keeps the previous one, but MD5 values and host lists are always replaced.
     * The resulting main URL and MD5 are then copied into the lastMain fields.
     */
    private void updateCdnConfig(String mainTestUrl, List<String> mainCdns, String mainTestMd5, String picTestUrl,
            List<String> picCdns, String picTestMd5) {
        if (!TextUtils.isEmpty(mainTestUrl)) {
            this.mainTestUrl = mainTestUrl;
        }
        this.mainCdns.clear();
        this.mainCdns.addAll(mainCdns);
        this.mainTestMd5 = mainTestMd5;
        if (!TextUtils.isEmpty(picTestUrl)) {
            this.picTestUrl = picTestUrl;
        }
        this.picCdns.clear();
        this.picCdns.addAll(picCdns);
        this.picTestMd5 = picTestMd5;

        lastMainTestUrl = this.mainTestUrl;
        lastMainTestMd5 = this.mainTestMd5;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug(" end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if (scene.getType() == 16) {
            if (netIpScene == scene) {
                // remove listener when receive the cdn host list result
                LizhiCore.getNetCore().removeNetSceneEndListener(16, this);
                ITRequestPageScene realScene = (ITRequestPageScene) scene;
                LZUserCommonPtlbuf.ResponseCdnHostList response = ((SceneResponse) realScene.request.getResponse()).response;

                if (null != callback) {
                    // A missing response still gives the callback a non-null, empty list.
                    List<String> list = response != null ? response.getCdnsList() : new ArrayList<String>();
                    callback.onRequestCDNHostList(errType, errCode, scene, list);
                }

                // The host list is reported to the callback whatever the outcome. Speed testing
                // starts only for this error-type and error-code combination, a response code of 0
                // and at least one main host.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    if (response != null && response.getRcode() == 0 && response.getCdnsCount() > 0) {
                        // 启动线程测试速度
                        updateCdnConfig(response.getTestUrl(), response.getCdnsList(), response.getTestMd5(),
                                response.getPTestUrl(), response.getPCdnsList(), response.getPTestMd5());
                        // Measuring blocks on network downloads, so it runs on its own thread with
                        // this object as the Runnable.
                        Thread t = new Thread(this);
                        t.start();
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }

        // Main hosts are checked first, then picture hosts, with a shared total so progress runs
        // from 1 to the combined count. Combining with | makes the result true when either list
        // produced entries.
        if (mainCdns.size() > 0 || picCdns.size() > 0) {
            boolean checkSuccess = false;
            checkSuccess = checkCdnList(mainCdns, mainTestUrl, mainSpeedMap, mainTestMd5,
                    mainCdns.size() + picCdns.size(), new OnCheckCdnListCallback() {
                        @Override
                        public void onCheckCdnList(String fastestCdn, List<String> speedCdns) {
                            CdnProfileUtils.saveMainCdns(fastestCdn, speedCdns);
                            for (int i = 0; i < speedCdns.size(); i++) {
                                LogUtils.debug("CDNChecker Audio Speed Test speedCdns  cdn%s:  %s", (i + 1),
                                        speedCdns.get(i));
                            }
                            LogUtils.debug("CDNChecker Audio Speed Test fastest cdn =  %s", fastestCdn);
                        }
                    }) | checkSuccess;
            checkSuccess = checkCdnList(picCdns, picTestUrl, picSpeedMap, picTestMd5,
                    mainCdns.size() + picCdns.size(), new OnCheckCdnListCallback() {
                        @Override
                        public void onCheckCdnList(String fastestCdn, List<String> speedCdns) {
                            CdnProfileUtils.savePicCdns(fastestCdn, speedCdns);
                            for (int i = 0; i < speedCdns.size(); i++) {
                                LogUtils.debug("CDNChecker Image Speed Test speedCdns  cdn%s:  %s", (i + 1),
                                        speedCdns.get(i));
                            }
                            LogUtils.debug("CDNChecker Image Speed Test fastest cdn =  %s", fastestCdn);
                        }
                    }) | checkSuccess;
            if (null != callback) {
                // Copied into a final local so the posted Runnable can capture it.
                final boolean checkResult = checkSuccess;
                AppHandlers.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onChecked(checkResult);
                    }
                });
            }
        }

    }

    /**
     * Receives the fastest host and one "host---->speed" string per measured host of a single
     * list.
     */
    interface OnCheckCdnListCallback {
        void onCheckCdnList(String fastestCdn, List<String> speedCdns);
    }

    /**
     * Measures each host in turn, posting progress before each download. Because measureCdnSpeed
     * leaves an entry for every host, the returned flag is true whenever testCdns was non-empty,
     * even if every speed is 0.
     */
    private boolean checkCdnList(List<String> testCdns, String testUrl, HashMap<String, Float> testSpeedMap,
            String testMd5, int total, OnCheckCdnListCallback callback) {
        for (int i = 0; i < testCdns.size(); i++) {
            final String cdn = testCdns.get(i);
            // Picture hosts are numbered after the main ones: with 3 main and 2 picture hosts, the
            // first picture host reports 4 of 5.
            final int checked = (testCdns == picCdns ? mainCdns.size() : 0) + i + 1;
            if (null != this.callback) {
                AppHandlers.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CDNChecker.this.callback.onChecking(checked, total);
                    }
                });
            }
            measureCdnSpeed(cdn, testUrl, testSpeedMap, testMd5);
        }
        boolean checkSuccess = testSpeedMap.size() > 0;
        // 40 is the base speed in bytes per millisecond below which an IP host may be chosen
        // instead. The check time is stored only when a fastest host exists, so a round that finds
        // none leaves the old time and the 8-hour wait in checkCdnInBackground does not restart.
        String fastestCdn = CdnProfileUtils.getFastestCdn(testSpeedMap, 40.0F, null);
        if (!TextUtils.isEmpty(fastestCdn)) {
            List<String> speedCdns = new ArrayList<String>();
            for (String cdn : testSpeedMap.keySet()) {
                speedCdns.add(cdn + "---->" + String.valueOf(testSpeedMap.get(cdn)));
            }
            if (null != callback) {
                callback.onCheckCdnList(fastestCdn, speedCdns);
            }
            SharedPreferences prefs = AppContext.getSharedPreferences(Context.MODE_PRIVATE);
            prefs.edit().putLong("cdn_check_time", System.currentTimeMillis()).commit();
        }
        return checkSuccess;
    }

    /**
     * Downloads the test URL with its host swapped for cdn and records bytes read divided by
     * elapsed milliseconds. Timing starts before the connection opens, so connecting and redirects
     * count. Example: 200,000 bytes in 2,500 ms gives 80. Any failure leaves the host at 0.
     */
    private void measureCdnSpeed(String cdn, String testUrl, HashMap<String, Float> testSpeedMap, String testMd5) {
        Map<String, String> headers = null;
        String url = testUrl;
        if (!TextUtils.isEmpty(cdn)) {
            // 匹配替换测试地址的host
            url = CdnProfileUtils.replaceUrlHost(testUrl, cdn);
        }
        url = UrlUtils.formatUrl(url);
        final String checkUrl = url;
        // Single-element arrays let the anonymous listener write these values back out.
        final int[] contentLength = { 0 };

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final long startClock = System.currentTimeMillis();
            final HttpURLConnection[] connection = new HttpURLConnection[1];
            LogUtils.debug("CDNChecker check url = %s", checkUrl);
            PlatformHttpUtils.openUrlConnection(checkUrl, PlatformHttpUtils.getUserAgent("cdn_test"), headers, 10000,
                    10000, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                        @Override
                        public void onUrlConnnectionOpen(HttpURLConnection conn) throws Exception {
                            connection[0] = conn;
                            followRedirect(connection, headers, this);
                            // A followed redirect was read by this listener while its connection
                            // was open; this one is closed by now.
                            if (connection[0] != conn) {
                                return;
                            }
                            // Only a 200 or 206 reply is read; anything else, including a redirect
                            // that was not followed, records no speed here.
                            if (connection[0] == null
                                    || (connection[0].getResponseCode() != HttpURLConnection.HTTP_OK && connection[0]
                                            .getResponseCode() != HttpURLConnection.HTTP_PARTIAL)) {
                                return;
                            }
                            LogUtils.debug("CDNChecker check content length = %s", connection[0].getContentLength());
                            int read;
                            final byte[] buffer = new byte[4096];
                            DataInputStream in = new DataInputStream(connection[0].getInputStream());
                            while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                                contentLength[0] = contentLength[0] + read;
                                digest.update(buffer, 0, read);
                            }
                            final long endClock = System.currentTimeMillis();
                            // A digest mismatch or a null expected MD5 records no speed, so the
                            // host falls back to 0 below.
                            if (null != testMd5 && testMd5.equalsIgnoreCase(DigestUtils.toHex(digest.digest()))) {
                                final float speed = (contentLength[0] * 1.0f) / (endClock - startClock);
                                testSpeedMap.put(cdn, speed);
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // Ensures every tested host has an entry, which the success flag in checkCdnList relies
        // on.
        if (!testSpeedMap.containsKey(cdn)) {
            testSpeedMap.put(cdn, 0.0f);
        }
    }

    /**
     * Follows a 3xx reply through its Location header: the listener is given the new connection
     * while it is open (openUrlConnection closes it on return), and may follow it again. Errors
     * are only logged, and the caller then checks whatever connection is held.
     */
    private void followRedirect(final HttpURLConnection[] connection, final Map<String, String> headers,
            PlatformHttpUtils.OnUrlConnectionOpenListener listener) throws Exception {
        try {
            int code = connection[0].getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection[0].getHeaderField("location");
                // Without a Location header the 3xx connection stays in connection[0] and is then
                // skipped by the status check in the listener.
                if (location != null) {
                    PlatformHttpUtils.openUrlConnection(location, PlatformHttpUtils.getUserAgent("cdn_test"), headers,
                            listener);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Skips the STAGING config. Otherwise it starts a callback-less check only when at least 8 ×
     * 3600 × 1000 = 28,800,000 ms have passed since the stored check time. With no stored time the
     * default 0 makes the first call check.
     */
    public static void checkCdnInBackground() {
        LogUtils.debug("checkCDNBackground CONFIG=%s,isdebug=%s", HostConfigHolder.hostConfig, false);
        if (!HostConfigHolder.hostConfig.equals(HostConfig.STAGING)) {
            SharedPreferences prefs = AppContext.getSharedPreferences(Context.MODE_PRIVATE);
            long lastCheckTime = prefs.getLong("cdn_check_time", 0);
            long current = System.currentTimeMillis();
            if (current - lastCheckTime >= 8 * 3600 * 1000) {
                LogUtils.debug("checkCDNBackground startCheck");
                CDNChecker cdnChecker = new CDNChecker(null);
                cdnChecker.start2();
            }
        }
    }
}
