package com.dorvinia.lizhifm.rds.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the stat agent. The host and the size limits live in memory for this process; the
 * user id and the client data flag are stored in the agent's own preferences file.
 */
public class RDSPreferences {

    private static final String PREFS_NAME = "rds_preferences";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_HAS_POST_CLIENT_DATA = "has_post_client_data";

    /**
     * Cache files larger than this are deleted after a failed upload. 0 or less keeps everything.
     */
    public static long maxCacheFileSize = 0;

    /**
     * A cache file larger than this is deleted instead of being read into memory for upload.
     */
    public static final long maxLogFileSize = 5L * 1024 * 1024;

    /**
     * Set once client data has been uploaded in this process.
     */
    public static boolean hasPostClientDataInProcess = false;

    private static volatile String host;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setIdentifier(Context context, String identifier) {
        getPrefs(context).edit().putString(KEY_IDENTIFIER, identifier).apply();
    }

    /**
     * The scheme and host uploads go to, e.g. "http://host:port"; each data type appends its path.
     * Null until set.
     */
    public static void setHost(String value) {
        host = value;
    }

    public static String getHost() {
        return host;
    }

    public static boolean getHasPostClientDataInApp(Context context) {
        return getPrefs(context).getBoolean(KEY_HAS_POST_CLIENT_DATA, false);
    }

    public static void setHasPostClientDataInApp(Context context) {
        getPrefs(context).edit().putBoolean(KEY_HAS_POST_CLIENT_DATA, true).apply();
    }
}
