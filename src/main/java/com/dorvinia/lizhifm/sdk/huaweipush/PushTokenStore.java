/*
 * Stores the single push token string in a private SharedPreferences file shared by one
 * process-wide instance. Reads return an empty string when nothing was saved, and saves write
 * synchronously.
 */
package com.dorvinia.lizhifm.sdk.huaweipush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储Token
 */

public class PushTokenStore {

    //----------------------------
    // Singleton
    //----------------------------
    private static volatile PushTokenStore instance;

    /**
     * Synchronized lazy creation; the instance keeps the preferences of the first context's
     * application.
     */
    public static final synchronized PushTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new PushTokenStore(context);
        }
        return instance;
    }

    //---------------------------
    // Store impl
    //---------------------------

    private static final String PREFERENCES_NAME = "huawei_push_preferences";
    /**
     * The only key in this preferences file; reads and writes must use the same key.
     */
    private static final String KEY_TOKEN = "token";

    private SharedPreferences prefs;

    private PushTokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Returns "" rather than null when no token was saved, so callers test with
        // StringUtils.isEmpty.
        return prefs.getString(KEY_TOKEN, "");
    }

    @SuppressLint("CommitPrefEdits")
    public PushTokenStore saveToken(String token) {
        // commit() writes synchronously and blocks the caller until done, so a getToken right
        // after sees the new value; returns this so calls can be chained.
        prefs.edit().putString(KEY_TOKEN, token).commit();
        return this;
    }
}
