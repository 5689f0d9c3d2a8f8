/*
 * Identifies the device's ROM family from Android system properties and Build fields, and extracts
 * a display name and version for it. Each isX check reads properties through getSystemProperty,
 * which calls the hidden SystemProperties.get by reflection. getRomInfo and getRomName test the
 * families in the same fixed order and stop at the first match, so a device matching several
 * families is reported as the earliest one.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.os.Build;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * Returns a Pair of trimmed name and version, both empty strings when no family matches. For
     * EMUI a value like EmotionUI_8.0 splits into name EmotionUI and version 8.0. For ColorOS a
     * value like V3.0 drops its first character to give 3.0. For Flyme the token after the first
     * space of the display id is the version.
     */
    public static Pair getRomInfo() {
        String name = "";
        String version = "";

        if (isMiui()) {
            name = "miui_" + getSystemProperty("ro.miui.ui.version.name");
            version = getSystemProperty("ro.miui.ui.version.code");
        } else if (isEmui()) {
            String emuiVersion = getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(emuiVersion)) {
                name = emuiVersion.split("_")[0];
                if (emuiVersion.split("_").length > 1) {
                    version = emuiVersion.split("_")[1];
                }
            }
        } else if (isFuntouch()) {
            name = getSystemProperty("ro.vivo.os.name");
            version = getSystemProperty("ro.vivo.os.version");
        } else if (isSamsung()) {
            name = "samsung-" + Build.MODEL;
            String verStr = getSystemProperty("ro.build.hidden_ver");
            // A version string of six characters or fewer leaves version empty; a longer one keeps
            // everything from index 5 on.
            if (verStr.length() > 6) {
                version = verStr.substring(5);
            }
        } else if (isOppo()) {
            name = "ColorOS";
            String verStr = getSystemProperty("ro.build.version.opporom");
            if (verStr.length() > 2) {
                version = verStr.substring(1);
            }
        } else if (isFlyme()) {
            name = "Flyme";
            String fn = getSystemProperty("ro.build.display.id");
            if (fn.contains(" ")) {
                String[] fnStr = fn.split(" ");
                if (fnStr.length >= 2) {
                    version = fnStr[1];
                }
            }
        } else if (isAmigo()) {
            name = "amigo";
            if (Build.DISPLAY.contains("amigo")) {
                // Removes as many characters as the word amigo has, counted from the start of the
                // display string.
                version = Build.DISPLAY.substring("amigo".length(), Build.DISPLAY.length());
            } else if (Build.DISPLAY.contains("Amigo")) {
                version = Build.DISPLAY.substring("Amigo".length(), Build.DISPLAY.length());
            }
        }
        return new Pair(name.trim(), version.trim());
    }

    /**
     * Returns null when the class or method cannot be reached or the call throws, and also when
     * the value is not a String.
     */
    public static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object obj = method.invoke(clazz, propName);
            if (obj != null && obj instanceof String) {
                line = (String) obj;
            } else {
                line = null;
            }
        } catch (Exception e) {
            return null;
        }
        return line;
    }

    /**
     * Uses the same check order as getRomInfo but returns a fixed lowercase tag, or other when
     * nothing matches.
     */
    public static String getRomName() {
        String name = "other";
        if (isMiui()) {
            name = "miui";
        } else if (isEmui()) {
            name = "emui";
        } else if (isFuntouch()) {
            name = "funtouch";
        } else if (isSamsung()) {
            name = "samsung";
        } else if (isOppo()) {
            name = "oppo";
        } else if (isFlyme()) {
            name = "flyme";
        } else if (isAmigo()) {
            name = "amigo";
        }

        return name;
    }

    /**
     * A version name such as V10 is parsed from its second character on, giving 10. Without that
     * property, a fingerprint containing xiaomi or miui is enough.
     */
    public static boolean isMiui() {
        boolean isMiUi = false;

        String miui_version_name = getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miui_version_name)) {
            int miui_version_code = Integer.parseInt(miui_version_name.substring(1));
            if (miui_version_code != -1) {
                isMiUi = true;
            }
        } else {
            if (Build.FINGERPRINT.toLowerCase().contains("xiaomi") || Build.FINGERPRINT.toLowerCase().contains("miui")) {
                isMiUi = true;
            }
        }

        return isMiUi;
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    public static boolean isFuntouch() {
        String version = getSystemProperty("ro.vivo.os.name");
        return version.toLowerCase().contains("funtouch");
    }

    public static boolean isSamsung() {
        return Build.BRAND.equalsIgnoreCase("samsung")
                || Build.MANUFACTURER.equalsIgnoreCase("samsung")
                || Build.FINGERPRINT.toLowerCase().contains("samsung");
    }

    /**
     * Requires the brand property to equal oppo in any letter case, plus either a nonempty opporom
     * version or a different-version property that mentions ColorOS.
     */
    public static boolean isOppo() {
        String brand = getSystemProperty("ro.product.brand");
        if (!TextUtils.isEmpty(brand) && "oppo".equals(brand.toLowerCase())) {
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"))) {
                return true;
            }

            String versionName = getSystemProperty("ro.rom.different.version");
            if (null != versionName && versionName.contains("ColorOS")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY.contains("Flyme") || Build.DISPLAY.contains("flyme");
    }

    public static boolean isAmigo() {
        return Build.DISPLAY.contains("Amigo") || Build.DISPLAY.contains("amigo");
    }
}
