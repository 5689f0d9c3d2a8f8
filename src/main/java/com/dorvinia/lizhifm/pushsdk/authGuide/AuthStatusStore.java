/*
 * Stores per-item auth status codes and named boolean flags through AuthGuidePrefs.
 */
package com.dorvinia.lizhifm.pushsdk.authGuide;

public class AuthStatusStore {


    public static void setAuthStatus(int type, int code) {

        // Keys embed the item number; for example, type 12 maps to key_auth_12_status.
        String key = String.format("key_auth_%d_status", Integer.valueOf(type));

        AuthGuidePrefs.putInt2(key, code);
    }


    public static int getAuthStatus(int type) {
        String key = String.format("key_auth_%d_status", Integer.valueOf(type));
        // An item never written reads as 0, which the strategies treat as unset.
        int code = AuthGuidePrefs.getInt2(key, 0);
        return code;
    }


    public static void setFlag(String step, boolean b) {
        AuthGuidePrefs.putBoolean2(step, b);
    }

    public static boolean getFlag(String step) {
        // Flags use the step string itself as the key and default to false.
        return AuthGuidePrefs.getBoolean2(step, false);
    }

}
