package com.dorvinia.lizhifm.commonbusiness.login.models.cache;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The phone number last used to sign in, kept in the app's preferences.
 */
public class LoginPhoneCache {

    private static final String KEY_PHONE = "login_phone_number";

    public static void savePhoneNumber(Context context, String phone) {
        context.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE)
                .edit().putString(KEY_PHONE, phone).apply();
    }
}
