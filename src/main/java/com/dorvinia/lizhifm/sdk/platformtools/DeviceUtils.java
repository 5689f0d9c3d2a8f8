/*
 * Static helpers that read device and app facts from the Android framework: the phone's line
 * number, the build model and SDK level, this app's version name, version code and
 * signing-certificate digest, installed packages, which activities handle HOME and market links,
 * and system properties for DNS. Most lookups go through either a passed Context or
 * AppContext.getContext(). The package lookups catch their failures and log them through LogUtils,
 * so callers get a fallback value (empty text, 0, null or false) instead of an exception.
 * isTrustedBuild keeps its first result in a static field, so the first Context passed decides the
 * answer for the process. getDnsServers builds on getSystemProperty, which reaches the platform's
 * SystemProperties class by reflection.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import fm.lz.client.info.ClientInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    /**
     * Lazily computed result of isTrustedBuild: null means not yet computed, and once it is set
     * nothing here resets it.
     */
    private static Boolean cachedFlag;

    public static String getPhoneNumber(Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return phoneMgr.getLine1Number();
    }

    public static String getSdkVersion() {
        // Build.VERSION.SDK is the API level as text, for example "19", so it must be parsed
        // before any numeric comparison.
        return Build.VERSION.SDK;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;

        // Falls back to a fixed placeholder so callers never receive a null or empty model.
        if (StringUtils.isNullOrEmpty(model)) {
            model = "genericPhone";
        }

        return model;
    }

    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        // Stays empty if the package lookup below fails.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {

            LogUtils.error(e);
        }
        return version;
    }

    public static int getVersionCode(Context context) {

        // 0 is what callers get when the lookup fails.
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            LogUtils.error(e);
        }
        return version;
    }

    /**
     * Hashes the encoded bytes of the first signing certificate with DigestUtils.digestBytes and
     * returns the hex text; any exception, including an empty signatures array, is logged and
     * yields null.
     */
    public static String getSignatureMd5(Context context) {
        String sign = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Only signatures[0] is hashed, so any further certificates the app is signed with do
            // not affect the result.
            byte[] data = pi.signatures[0].toByteArray();
            sign = DigestUtils.digestBytes(data);
            LogUtils.debug("sign md5 is %s", sign);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return sign;
    }

    /**
     * Compares the signature digest and the package name against fixed pairs; the first call
     * computes and caches the answer, and later calls return the cache whatever Context is passed.
     */
    public static boolean isTrustedBuild(Context context) {

        if (cachedFlag == null) { // lazy
            String sign = getSignatureMd5(context);
            // && binds tighter than ||, so each line below is one digest/package pair and a match
            // on any pair makes the flag true; a null sign fails every equals test.
            cachedFlag = ("".equals(sign) || ""
                    .equals(sign)) && context.getPackageName().equals("com.dorvinia.lizhifm")
                    || "".equals(sign) && context.getPackageName().equals(
                            "")
                    || "".equals(sign) && context.getPackageName().equals("com.lizhi.pplive");
        }

        return cachedFlag;
    }

    /**
     * Resolves the default activity for the HOME intent and returns true only when its package
     * name passes the filter below; no resolvable activity yields false.
     */
    public static boolean hasThirdPartyLauncher() {
        boolean hasTP = false;
        // These device-name prefix checks gate the whole lookup: if either one matches, the method
        // returns false without querying the package manager.
        if (!android.os.Build.DEVICE.startsWith("") && !android.os.Build.DEVICE.startsWith(
                "")) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = AppContext.getContext().getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // resolveActivity returns null when no activity can handle the intent.
            if (info != null) {
                // Logged at error level, so it still appears when LogUtils filters out debug and
                // info output.
                LogUtils.error("resolve home packagename: "
                        + info.activityInfo.packageName + ", DEVICE: " + android.os.Build.DEVICE);
                if (info.activityInfo.packageName != null && !info.activityInfo.packageName.contains(
                        "")) {
                    hasTP = true;
                }
            }
        }
        return hasTP;
    }

    public static String getUserAgent() {
        return ClientInfo.instance.getUserAgent();
    }

    public static boolean isMarketAvailable() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + AppContext.getPackageName()));
        ResolveInfo resolve = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
        return (resolve != null && resolve.activityInfo != null);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; that exception is
     * swallowed, so the answer is simply false.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean result = false;
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm
                    .getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                result = true;
            }
        } catch (NameNotFoundException e) {
        }
        return result;
    }

    /**
     * SystemProperties is not public API, so its static get(String) is found and invoked by
     * reflection, with the class object passed as the receiver; any failure is logged and null is
     * returned.
     */
    public static final String getSystemProperty(String key) {
        String propVal = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            propVal = (String) c.getDeclaredMethod("get", String.class).invoke(c, key);
        } catch (Exception err) {
            LogUtils.error(err);
        }

        return propVal;
    }

    /**
     * Collects up to two resolver addresses, net.dns1 then net.dns2 in that order, and skips
     * values that StringUtils.isEmpty rejects, so the list can be empty.
     */
    public static List<String> getDnsServers() {
        List<String> dns = new ArrayList<String>();
        String dns1 = getSystemProperty("net.dns1");
        if (!StringUtils.isEmpty(dns1)) {
            dns.add(dns1);
        }
        String dns2 = getSystemProperty("net.dns2");
        if (!StringUtils.isEmpty(dns2)) {
            dns.add(dns2);
        }
        return dns;
    }
}
