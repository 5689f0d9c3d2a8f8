package com.dorvinia.lizhifm.common.base.models.sp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * Ad and pop-up state kept in the app's preferences: the ad waiting to be shown, the one-time
 * network-flow alert, the one-time share pop-up, and when splash ads were last requested.
 */
public class AdPreferences {

    private static final String KEY_PENDING_AD_PATH = "pending_ad_path";
    private static final String KEY_NETWORK_FLOW_ALERT = "network_flow_alert";
    private static final String KEY_SHARE_POP_WINDOW = "share_pop_window";
    private static final String KEY_AD_LAST_REQUEST_TIME = "ad_last_request_time";
    private static final String KEY_AD_PRELOAD_TIMESTAMP = "ad_preload_timestamp";

    /**
     * Splash ads are asked for at most once in this interval (5 minutes).
     */
    private static final long AD_REQUEST_INTERVAL = 5 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppContext.getSharedPreferences(Context.MODE_PRIVATE);
    }

    public static String getPendingAdPath() {
        return prefs().getString(KEY_PENDING_AD_PATH, null);
    }

    /**
     * Opens the waiting ad file in a viewer and forgets it, so it shows once. A path whose file
     * is gone is only forgotten.
     */
    public static void showPendingAd() {
        String path = getPendingAdPath();
        prefs().edit().remove(KEY_PENDING_AD_PATH).apply();
        if (path == null || !new File(path).exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static boolean shouldShowNetworkFlowAlert() {
        return prefs().getBoolean(KEY_NETWORK_FLOW_ALERT, false);
    }

    public static void clearNetworkFlowAlert() {
        prefs().edit().remove(KEY_NETWORK_FLOW_ALERT).apply();
    }

    public static boolean shouldShowSharePopWindow() {
        return prefs().getBoolean(KEY_SHARE_POP_WINDOW, false);
    }

    public static void clearSharePopWindow() {
        prefs().edit().remove(KEY_SHARE_POP_WINDOW).apply();
    }

    /**
     * True once the interval since the last request has passed; a last time of 0 always allows.
     */
    public static boolean canRequestAds() {
        long last = prefs().getLong(KEY_AD_LAST_REQUEST_TIME, 0L);
        return System.currentTimeMillis() - last >= AD_REQUEST_INTERVAL;
    }

    public static void setLastRequestTime(long time) {
        prefs().edit().putLong(KEY_AD_LAST_REQUEST_TIME, time).apply();
    }

    /**
     * The timestamp of the ad data held, sent with the next request; 0 before any.
     */
    public static long getPreloadTimestamp() {
        return prefs().getLong(KEY_AD_PRELOAD_TIMESTAMP, 0L);
    }
}
