package com.dorvinia.lizhifm.sdk.platformtools.config;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PropertyFile;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app config the backend hands out, one JSON object. Numbered entries (getValue) carry page
 * actions and switches; the named entries read below tune the client. The last accepted JSON is
 * kept in a property file, so a new process starts with it, and refresh() picks up a JSON that
 * another process stored. Fields keep their defaults until a config carries them.
 */
public class AppConfig {

    private static final String CONFIG_FILE = "app_config.properties";
    private static final String KEY_JSON = "app_config_json";
    private static final String KEY_DEBUG = "app_config_debug";

    private static volatile AppConfig instance;

    public boolean showLog;
    public int readTimeout = 15;
    public int connectTimeout = 15;
    public int writeTimeout = 15;
    public int retryCount = 3;
    /**
     * 0 turns the automatic network diagnosis off.
     */
    public int netCheckSwitch = 0;
    /**
     * The address that reports this device's public IP; empty means no lookup.
     */
    public String netIpUrl = "";
    /**
     * URLs that fully match this pattern get the JS bridge; empty matches none.
     */
    public String urlPattern = "";
    /**
     * The CDN speed test settings; null when the config has none.
     */
    public JSONObject cdnSpeedTestConfig;

    private JSONObject json = new JSONObject();

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    AppConfig config = new AppConfig();
                    config.refresh();
                    instance = config;
                }
            }
        }
        return instance;
    }

    private AppConfig() {
        showLog = isDebug();
    }

    /**
     * Takes a new config JSON. An empty or unparsable text is logged and leaves the current
     * config as it is.
     */
    public synchronized void setAppConfig(String configJson) {
        if (StringUtils.isNullOrEmpty(configJson)) {
            return;
        }
        try {
            JSONObject parsed = new JSONObject(configJson);
            apply(parsed);
            File file = getConfigFile();
            if (file != null) {
                PropertyFile.writeStringProperty(file.getAbsolutePath(), KEY_JSON, configJson);
            }
        } catch (Exception e) {
            LogUtils.error(e, "AppConfig setAppConfig failed: %s", configJson);
        }
    }

    /**
     * Reloads the config last stored by any process. Without a stored config nothing changes.
     */
    public synchronized void refresh() {
        File file = getConfigFile();
        if (file == null || !file.exists()) {
            return;
        }
        String stored = PropertyFile.readStringProperty(file.getAbsolutePath(), KEY_JSON);
        if (StringUtils.isNullOrEmpty(stored)) {
            return;
        }
        try {
            apply(new JSONObject(stored));
        } catch (Exception e) {
            LogUtils.error(e, "AppConfig refresh failed");
        }
    }

    /**
     * The whole config as JSON text, for handing to the network service process.
     */
    public synchronized String getDispatcherConfig() {
        return json.toString();
    }

    /**
     * The numbered entry: a JSONObject, JSONArray, String, Integer, Long, Double or Boolean, or
     * null when the config has no such entry.
     */
    public synchronized Object getValue(int key) {
        return json.opt(String.valueOf(key));
    }

    public synchronized String getImageMirrorHost() {
        return json.optString("imageMirrorHost", "");
    }

    /**
     * The DNS servers to ask, or null when the config names none.
     */
    public synchronized List<String> getDnsServerList() {
        JSONArray servers = json.optJSONArray("dnsServers");
        if (servers == null) {
            return null;
        }
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < servers.length(); i++) {
            String server = servers.optString(i, "");
            if (!StringUtils.isNullOrEmpty(server)) {
                result.add(server);
            }
        }
        return result;
    }

    /**
     * Whether web views use the X5 engine; off unless the config turns it on.
     */
    public synchronized boolean isX5Enabled() {
        return json.optBoolean("x5Enabled", false);
    }

    /**
     * Whether X5 is wanted and its SDK classes are packaged in this build.
     */
    public boolean hasX5Jar() {
        if (!isX5Enabled()) {
            return false;
        }
        try {
            Class.forName("com.tencent.smtt.sdk.QbSdk");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Whether the IM client connects; on unless the config turns it off.
     */
    public synchronized boolean isRongCloudEnabled() {
        return json.optBoolean("rongCloudEnabled", true);
    }

    /**
     * Whether the account functions that need a real-name check are held back.
     */
    public synchronized boolean isRestricted() {
        return json.optBoolean("restricted", false);
    }

    /**
     * Bit masks of the actions that need each authentication level.
     */
    public synchronized int getHighLevelActions() {
        return json.optInt("highLevelActions", 0);
    }

    public synchronized int getMiddleLevelActions() {
        return json.optInt("middleLevelActions", 0);
    }

    public synchronized int getLowLevelActions() {
        return json.optInt("lowLevelActions", 0);
    }

    /**
     * Whether each startup task runs on the main thread; by default they run in the background.
     */
    public synchronized boolean isJniCrashLaunchInMainThread() {
        return json.optBoolean("jniCrashInMainThread", false);
    }

    public synchronized boolean isAdmasterLaunchInMainThread() {
        return json.optBoolean("admasterInMainThread", false);
    }

    public synchronized boolean isEmojiLaunchInMainThread() {
        return json.optBoolean("emojiInMainThread", false);
    }

    public synchronized boolean isRdsLaunchInMainThread() {
        return json.optBoolean("rdsInMainThread", false);
    }

    public synchronized boolean isCobubLaunchInMainThread() {
        return json.optBoolean("cobubInMainThread", false);
    }

    /**
     * Whether app DNS is switched off, as last set by setAppDnsClosed in this process's
     * preferences.
     */
    public static boolean isCloseAppDns() {
        return AppContext.getContext() != null && AppPrefs.isCloseAppDns();
    }

    public static void setAppDnsClosed(boolean closed) {
        if (AppContext.getContext() != null) {
            AppPrefs.setCloseAppDns(closed);
        }
    }

    /**
     * Stores whether this is a debug install; a new config instance logs image loading then.
     */
    public static void setDebug(boolean debug) {
        Context context = AppContext.getContext();
        if (context != null) {
            AppContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putBoolean(KEY_DEBUG, debug).apply();
        }
        if (instance != null) {
            instance.showLog = debug;
        }
    }

    private static boolean isDebug() {
        return AppContext.getContext() != null
                && AppContext.getSharedPreferences(Context.MODE_PRIVATE).getBoolean(KEY_DEBUG, false);
    }

    private void apply(JSONObject config) {
        json = config;
        showLog = config.optBoolean("showLog", showLog);
        readTimeout = config.optInt("readTimeout", readTimeout);
        connectTimeout = config.optInt("connectTimeout", connectTimeout);
        writeTimeout = config.optInt("writeTimeout", writeTimeout);
        retryCount = config.optInt("retryCount", retryCount);
        netCheckSwitch = config.optInt("netCheckSwitch", netCheckSwitch);
        netIpUrl = config.optString("netIpUrl", netIpUrl);
        urlPattern = config.optString("urlPattern", urlPattern);
        JSONObject speedTest = config.optJSONObject("cdnSpeedTest");
        if (speedTest != null) {
            cdnSpeedTestConfig = speedTest;
        }
    }

    private static File getConfigFile() {
        Context context = AppContext.getContext();
        return context == null ? null : new File(context.getFilesDir(), CONFIG_FILE);
    }
}
