/*
 * Remembers, for each app process, the CDN host chosen for main content and for pictures, along
 * with the list of measured CDN entries. Both are kept in memory and in a small text file under
 * the app's files directory. The same class also rewrites URLs onto a chosen host and picks the
 * fastest CDN from a speed map. The static block picks the file names from the current process
 * name, the save methods fill the fields and write the file, and the get methods return the
 * in-memory value or fall back to reading the file, all under one shared class lock.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdnProfileUtils {

    private static String picCdn;
    private static String mainCdn;

    private static String picConfigFile;
    private static String mainConfigFile;
    /**
     * Evaluated once when the class loads, so the app context must already be available the first
     * time this class is touched.
     */
    private static String cacheDir = AppContext.getContext().getFilesDir() + "/cdn_cfg";

    private static String processName = AppContext.getCurrentProcessName();

    /**
     * Public and mutable: filled by savePicCdns, or by getPicCdn reading the cache file when
     * nothing has been saved yet in this process.
     */
    public static List<String> picCdnList = new ArrayList<>();
    public static List<String> mainCdnList = new ArrayList<>();

    static {
        LogUtils.debug("CdnProfileUtils mProcessName = %s", processName);

        final String mainPN = AppContext.getPackageName();

        // Each process (main, ":push", ":player") gets its own pair of files, so processes don't
        // overwrite each other's choice. Any other process leaves both names unset, and the save
        // and get methods check them before touching a file.
        if (mainPN.equals(processName)) {
            mainConfigFile = "cdn_host_main.cfg";
            picConfigFile = "pic_cdn_host_main.cfg";
        } else if ((mainPN + ":push").equals(processName)) {
            mainConfigFile = "cdn_host_push.cfg";
            picConfigFile = "pic_cdn_host_push.cfg";
        } else if ((mainPN + ":player").equals(processName)) {
            mainConfigFile = "cdn_host_player.cfg";
            picConfigFile = "pic_cdn_host_player.cfg";
        }
    }

    /**
     * Writes the chosen CDN on the first line, then one line per entry of speedCdn, which is the
     * layout readCacheFile reads back. If the directory cannot be created nothing is written, and
     * write errors are only logged.
     */
    private static synchronized void writeCacheFile(File cacheFile, String resultCdn, List<String> speedCdn) {
        PrintWriter pw = null;
        try {
            if (!cacheFile.getParentFile().exists()) {
                if (!cacheFile.getParentFile().mkdirs())
                    return;
            }
            pw = new PrintWriter(cacheFile);
            pw.println(resultCdn);
            if (null != speedCdn && speedCdn.size() > 0) {
                for (String i : speedCdn) {
                    pw.println(i);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (null != pw) {
                pw.close();
            }
        }
    }

    /**
     * An empty resultCdn is ignored completely, so the previous in-memory and cached values stay
     * as they were; savePicCdns follows the same rule.
     */
    public static synchronized void saveMainCdns(String resultCdn, List<String> speedCdn) {
        if (StringUtils.isEmpty(mainConfigFile) || StringUtils.isEmpty(resultCdn)) {
            return;
        }

        mainCdn = resultCdn;
        mainCdnList.clear();
        if (null != speedCdn && speedCdn.size() > 0) {
            mainCdnList.addAll(speedCdn);
        }
        writeCacheFile(new File(cacheDir, mainConfigFile), resultCdn, speedCdn);
    }

    public static synchronized void savePicCdns(String resultCdn, List<String> speedCdn) {
        if (StringUtils.isEmpty(picConfigFile) || StringUtils.isEmpty(resultCdn)) {
            return;
        }

        picCdn = resultCdn;
        picCdnList.clear();
        if (null != speedCdn && speedCdn.size() > 0) {
            picCdnList.addAll(speedCdn);
        }
        writeCacheFile(new File(cacheDir, picConfigFile), resultCdn, speedCdn);
    }

    /**
     * Returns the first line and fills speedCdn with every later line. A missing file returns null
     * and leaves speedCdn untouched, while a read error returns whatever was read before it.
     */
    private static synchronized String readCacheFile(File cacheFile, List<String> speedCdn) {
        BufferedReader br = null;
        String resultCdn = null;
        try {
            if (!cacheFile.exists())
                return resultCdn;
            br = new BufferedReader(new FileReader(cacheFile));
            resultCdn = br.readLine();
            String i;
            speedCdn.clear();
            while ((i = br.readLine()) != null) {
                speedCdn.add(i);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return resultCdn;
    }

    /**
     * Reading the file does not set mainCdn, so until saveMainCdns runs in this process each call
     * rereads the cache file and refills mainCdnList.
     */
    public static synchronized String getMainCdn() {
        if (!StringUtils.isEmpty(mainCdn)) {
            return mainCdn;
        }
        return StringUtils.isEmpty(mainConfigFile) ? null
                : readCacheFile(new File(cacheDir, mainConfigFile), mainCdnList);
    }

    public static synchronized String getPicCdn() {
        if (!StringUtils.isEmpty(picCdn)) {
            return picCdn;
        }
        return StringUtils.isEmpty(picConfigFile) ? null : readCacheFile(new File(cacheDir, picConfigFile), picCdnList);
    }

    public static String replaceUrlHost(String url, String cdn) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        if (null != cdn && !cdn.startsWith("http://")) {
            cdn = "http://" + cdn;
        }
        if (null != cdn && !cdn.endsWith("/")) {
            cdn = cdn + "/";
        }
        // getPort is -1 when the url names no port, so the prefix built next leaves the port out.
        URI old = URI.create(url);
        // scheme, host and optional port of the original url
        String part1 = "http://" + old.getHost() + ((0 < old.getPort()) ? ":" + old.getPort() : "") + "/";
        // When the prefix is not found in url, replaceFirst returns url unchanged.
        String newUrl = null == cdn ? url : url.replaceFirst(part1, cdn);
        return newUrl;
    }

    public static boolean isIpUrl(String url) {
        return null != url && url.matches("http://(\\d{1,3}\\.){3}(\\d{1,3})(:\\d{1,5})?/");
    }

    /**
     * Ignored CDNs are removed from speedMap itself, so the caller's map changes. The fastest
     * non-IP CDN wins, and an IP CDN can replace it only when that speed is below baseSpeed.
     * Example with baseSpeed 40: {a: 50, b: 30, ip: 60} returns a, while with a at 35 it returns
     * ip because 60 > 35.
     */
    public static String getFastestCdn(Map<String, Float> speedMap, float baseSpeed, List<String> ignoreCdnList) {
        LogUtils.debug("CdnProfileUtils getSpeedCdn speedMap = %s", speedMap);
        LogUtils.debug("CdnProfileUtils getSpeedCdn ignoreCdns = %s", ignoreCdnList);
        if (null != ignoreCdnList && ignoreCdnList.size() > 0) {
            for (String id : ignoreCdnList) {
                speedMap.remove(id);
            }
        }
        LogUtils.debug("CdnProfileUtils getSpeedCdn remove ignoreCdns speedMap = %s", speedMap);
        // An empty map returns "", while a non-empty one starts from null, so callers must treat
        // both as "no CDN".
        String speedCdn = "";
        if (speedMap.size() > 0) {
            speedCdn = null;
            List<String> ipCdns = new ArrayList<String>();
            for (String key : speedMap.keySet()) {
                if (isIpUrl(key)) {
                    LogUtils.debug("CdnProfileUtils getSpeedCdn key match ip key = %s", key);
                    ipCdns.add(key);
                    continue;
                }
                if (speedCdn == null) {
                    speedCdn = key;
                } else {
                    float keySpeed = speedMap.get(key);
                    float cdnSpeed = speedMap.get(speedCdn);
                    LogUtils.debug("CdnProfileUtils getSpeedCdn keySpeed = [%s = %s], cdnSpeed = [%s = %s]", key,
                            keySpeed, speedCdn, cdnSpeed);
                    if (keySpeed > cdnSpeed) {
                        speedCdn = key;
                    }
                }
            }

            // 如果没有大于基准值的cdn就loop出速度最大的ip cdn
            float speed = StringUtils.isEmpty(speedCdn) ? 0 : speedMap.get(speedCdn);
            if (speed < baseSpeed && ipCdns.size() > 0) {
                // The current pick's speed is reread on every pass, so this ends on the fastest IP
                // CDN that beats the non-IP choice.
                for (String key : ipCdns) {
                    speed = StringUtils.isEmpty(speedCdn) ? 0 : speedMap.get(speedCdn);
                    if (speedMap.get(key) > speed) {
                        speedCdn = key;
                    }
                }
            }
            LogUtils.debug("CdnProfileUtils getSpeedCdn speedCdn = %s, speed = %s", speedCdn, speedMap.get(speedCdn));
        }
        return speedCdn;
    }
}
