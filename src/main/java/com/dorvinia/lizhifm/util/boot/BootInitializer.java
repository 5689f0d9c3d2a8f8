package com.dorvinia.lizhifm.util.boot;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The first step of every process's start, before the app config and the server are chosen:
 * fills in the client facts that later steps read from AppConstants. The version comes from the
 * installed package; the channel from the manifest's meta-data "channel". Whatever can't be read
 * keeps its built-in value.
 */
public class BootInitializer {

    public static void init() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null && info.versionName.length() > 0) {
                AppConstants.clientVersion = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object channel = appInfo.metaData.get("channel");
                if (channel != null && channel.toString().length() > 0) {
                    AppConstants.channel = channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e);
        }
        LogUtils.debug("BootInitializer clientVersion=%s, channel=%s", AppConstants.clientVersion, AppConstants.channel);
    }
}
