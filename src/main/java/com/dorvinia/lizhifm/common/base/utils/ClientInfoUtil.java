package com.dorvinia.lizhifm.common.base.utils;

import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;

/**
 * One line describing the client for error reports: app version, Android version and device.
 * Example: " [app 1.2.0, android 9, Xiaomi MI 8]".
 */
public class ClientInfoUtil {

    public static String getClientInfo() {
        String version;
        try {
            version = DeviceUtils.getVersionName(AppContext.getContext());
        } catch (Exception e) {
            version = "unknown";
        }
        return " [app " + version + ", android " + Build.VERSION.RELEASE + ", "
                + Build.MANUFACTURER + " " + Build.MODEL + "]";
    }
}
