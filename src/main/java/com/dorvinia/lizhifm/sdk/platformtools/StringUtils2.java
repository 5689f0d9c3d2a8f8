/*
 * Static helpers for null-safe value checks, clock readings, size offset arithmetic and device
 * queries. Device-identifier getters never return null: they report failure with the sentinel
 * strings "NOPERMISSION", "UNKNOWN" or "EXCEPTION". hasPermission checks a permission against the
 * caller's own package and gates the MAC address, device id, top-task and network lookups. Most
 * queries catch exceptions and return a default instead of throwing.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * 操作相关Utils
 */
public class StringUtils2 {
   
    public static boolean isEmptyString(String string){
        return  string == null || string.length() <= 0;
    }
    public static String nullToEmpty(String string){
        return  string == null ? "" : string;
    }
    public static boolean isEmptyBytes(byte[] input){
        return input == null || input.length <= 0;
    }
    public static int intOrZero(Integer input){
        return input == null ? 0: input;
    }
    /**
     * Returns -1 for null or unparsable input, e.g. "12a" gives -1; an input of "-1" therefore
     * cannot be told apart from a failure.
     */
    public static long parseLongOrDefault(String string){
        long result = -1;
        if(string != null){
            try{
                result = Long.parseLong(string);
            }catch(Exception e){
            }
        }
        return result;
    }

    /**
     * 主要用于时间差的计算。返回从系统开机至今的毫秒数（包括休眠中的时间）。
     */
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
    
    /**
     * 返回从给定的时间点至今的毫秒数之差
     */
    public static long elapsedSince(long startTimeMills) {
        // startTimeMills must come from getElapsedRealtime, not from currentTimeMillis, because
        // the two clocks count from different origins.
        return SystemClock.elapsedRealtime() - startTimeMills;
    }

    /**
     * 返回当前的时间戳（UTC）ms
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
    /**
     * 返回当前的时间戳（UTC）s
     */
    public static long getCurrentTimeSeconds() {
        // Integer division truncates, e.g. 1999 ms gives 1 s.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 返回给定的时间戳至今的{@code UTC秒数}之差
     * @return 以秒为单位的时间差
     */
    public static long secondsSince(long startTimeSec) {
        // startTimeSec must be in seconds, as returned by getCurrentTimeSeconds.
        return System.currentTimeMillis() / 1000 - startTimeSec;
    }

    /** 在给定值上加上每1462一段的52及固定偏移40 */
    public static int getPageOffset(int maxCount) {
        // Adds 52 for each started block of 1462, plus 40. Example: 1462 gives 1462+52+40=1554,
        // 1463 gives 1463+104+40=1607, and 0 gives 92, since Java's -1/1462 truncates to 0.
        return maxCount + 52 * ((maxCount - 1)/1462 + 1) + 40;
    }

    public static int getPageOffsetAlt(int maxCount){
        return getPageOffset(maxCount);
    }
    public static int getPageOffset224(int maxCount){
        // Same block term with a fixed 224, e.g. 1462 gives 1738; getPageOffset208 uses 208,
        // giving 1722.
        return maxCount + 52 * ((maxCount - 1)/1462 + 1) + 224;
    }

    public static int getPageOffset208(int maxCount){
        return maxCount + 52 * ((maxCount - 1)/1462 + 1) + 208;
    }

    /**
     * 检查外部存储空间是否可写
     */
    public static boolean isExternalStorageWritable() {
        boolean pdCardWriteable = false;
        try {
            // Writable only if the storage is mounted and its root directory exists and is
            // writable; any exception is logged and yields false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                if (sdcard.exists() && sdcard.canWrite())
                    pdCardWriteable = true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return pdCardWriteable;
    }

    /**
     * 判断 进程名称为name的进程是否存活
     */
    public static boolean isProcessRunning(Context context, String name) {
        boolean isRunning = false;
        final String fullProcessName;
        try {
            // A leading ":" is expanded to a package-qualified name, e.g. ":push" becomes
            // "<package>:push"; any other name is compared exactly.
            if (name.startsWith(":")) {
                fullProcessName = context.getPackageName() + name;
            } else {
                fullProcessName = name;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                if (info != null && info.processName != null && info.processName.equals(fullProcessName)) {
                    LogUtils.debug("process %s is running", fullProcessName);
                    isRunning = true;
                    break;
                }
            }
            if (!isRunning) {
                LogUtils.debug("process %s is not running", fullProcessName);
            }
            return isRunning;
        } catch (Exception e) {
        }
        // Reached only when the body threw, in which case the result is false.
        return isRunning;
    }

    /**
     * Tries the Wi-Fi service when ACCESS_WIFI_STATE is granted, then falls back to the eth0 sysfs
     * file when the result is null, empty or "NOPERMISSION"; an "UNKNOWN" from the Wi-Fi path
     * skips the fallback.
     */
    public static String getMacAddress(Context context) {
        String macAdress = "NOPERMISSION";
        if(hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            try {
                WifiManager memWifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
                if(memWifiManager != null) {
                    WifiInfo memWifiInfo = memWifiManager.getConnectionInfo();
                    if(memWifiInfo != null) {
                        macAdress = memWifiInfo.getMacAddress();
                    } else {
                        macAdress = "UNKNOWN";
                    }
                } else {
                    macAdress = "UNKNOWN";
                }
            } catch (Exception e) {
                macAdress = "UNKNOWN";
            }
        }
        if (macAdress == null || macAdress.length() <= 0 || macAdress.equals("NOPERMISSION")) {
            try {
                StringBuilder sb = new StringBuilder(100);
                BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
                char[] buffer = new char[1024];
                int n = 0;
                while ((n = reader.read(buffer)) > 0) {
                    sb.append(String.valueOf(buffer, 0, n));
                }
                reader.close();
                // Keeps the first 17 characters, the length of six colon-separated hex pairs, in
                // upper case; shorter content throws and gives "EXCEPTION".
                macAdress = sb.substring(0, 17).toUpperCase().toString();
            } catch (Exception e) {
                LogUtils.error(e);
                macAdress = "EXCEPTION";
            }
            if (macAdress == null) {
                macAdress = "UNKNOWN";
            }
        }
        return macAdress;
    }

    /**
     * A null or empty id becomes "UNKNOWN" and a thrown exception becomes "EXCEPTION".
     */
    public static String getAndroidId(Context context) {
        String android_id = "UNKNOWN";
        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (isEmptyString(android_id)) {
                android_id = "UNKNOWN";
            }
        } catch (Exception e) {
            android_id = "EXCEPTION";
        }

        return android_id == null ? "UNKNOWN" : android_id;
    }

    /**
     * Returns false when context is null or the check throws.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            if(context != null) {
                PackageManager memPackageManager = context.getPackageManager();
                if(memPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
            }
        } catch (Exception e) {
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * The initial "EXCEPTION" survives only if something throws; a null id from TelephonyManager
     * is mapped to "UNKNOWN".
     */
    public static String getDeviceId(Context context) {
        String deviceId = "EXCEPTION";
        try {
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                } else {
                    deviceId = "UNKNOWN";
                }
            } else {
                deviceId = "NOPERMISSION";
            }
        } catch (Exception e) {
        }


        return deviceId == null ? "UNKNOWN" : deviceId;
    }

    public static String getOsVersion() {
            String osVer = "EXCEPTION";
            try {
                osVer = Build.VERSION.RELEASE;
            } catch (Exception e) {
            }

        return osVer;
    }

    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive: manufacturer "samsung" with model "SM-G9" gives
        // "Samsung SM-G9", while model "samsung x" gives "Samsung x".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is changed; the rest of the string is left as is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * An Activity reports its own local class name; any other context asks getTopComponent, and an
     * empty string is returned when that yields nothing.
     */
    public static String getTopActivityName(Context ctx) {
        String topActivityName = "";
        if (ctx == null) {
            topActivityName = "";
        } else if (ctx instanceof Activity) {
            topActivityName = ((Activity) ctx).getLocalClassName();
        } else {
            ComponentName cn = getTopComponent(ctx);
            if (cn != null) {
                topActivityName = cn.getShortClassName();
            } else {
                topActivityName = "";
                LogUtils.error("lost permission android.permission.GET_TASKS");
            }
        }
        return topActivityName;

    }

    /**
     * Needs GET_TASKS permission and reads only the first running task; returns null otherwise.
     */
    public static ComponentName getTopComponent(Context context) {
        ComponentName cn = null;

        if (context != null && hasPermission(context, "android.permission.GET_TASKS")) {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                cn = tasks.get(0).topActivity;
            }
        }
        return cn;
    }

    /**
     * False without INTERNET permission or an active network; true only when the active network is
     * both available and connected.
     */
    public static boolean isNetworkAvailable(Context context){
        boolean isAvailable = false;
        if(hasPermission(context, "android.permission.INTERNET")) {
            ConnectivityManager mConnMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                isAvailable = networkInfo.isAvailable() && networkInfo.isConnected();
            } else {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    private static final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            } else if (Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)) {
            }
        }

    };
}
