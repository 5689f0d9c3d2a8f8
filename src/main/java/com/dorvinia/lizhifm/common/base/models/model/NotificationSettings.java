package com.dorvinia.lizhifm.common.base.models.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The user's notification choices, kept in the app's preferences: all notifications off, sound,
 * vibration. Until the user chooses, notifications are on with sound and vibration.
 */
public class NotificationSettings {

    static final String KEY_ALL_DISABLED = "notification_all_disabled";
    static final String KEY_SOUND = "notification_sound_enabled";
    static final String KEY_VIBRATE = "notification_vibrate_enabled";

    private static SharedPreferences prefs() {
        return AppContext.getSharedPreferences(Context.MODE_PRIVATE);
    }

    public static boolean isAllDisabled() {
        return prefs().getBoolean(KEY_ALL_DISABLED, false);
    }

    public static boolean isSoundEnabled() {
        return prefs().getBoolean(KEY_SOUND, true);
    }

    public static boolean isVibrateEnabled() {
        return prefs().getBoolean(KEY_VIBRATE, true);
    }
}
