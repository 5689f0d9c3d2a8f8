/*
 * Reads and writes int and boolean values in one private preferences file named
 * auth_guide_config_sdk. The file comes from the IAuthSP provider and context that AuthGuideHelper
 * stores in AuthGuideConfig, so both must be set before any call.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

import android.content.SharedPreferences;

public class AuthGuidePrefs {

    public static SharedPreferences getPrefs() {
        return AuthGuideConfig.authSP.getSharedPreferences(AuthGuideConfig.context, "auth_guide_config_sdk");
    }

    public static void putInt2(String key, int value) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static int getInt2(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    public static boolean getBoolean2(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

}
