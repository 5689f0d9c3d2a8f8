/*
 * Stores the anchor's live switches as booleans in the private "live_state" SharedPreferences
 * file. Each pair of methods reads and writes one key, and every write goes through apply.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * The anchor's live switches kept across starts: the call state per live, the PK switch and the
 * fans notification switch.
 */
public class LiveStateUtils {

    private static final String PREFS = "live_state";

    private static SharedPreferences prefs() {
        // A new lookup on every call; AppContext must already hold a context before any method
        // here is used.
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getCallState(long liveId, boolean defValue) {
        // The key holds the live id, so each room keeps its own state; live id 42 uses
        // "call_state_42".
        return prefs().getBoolean("call_state_" + liveId, defValue);
    }

    public static void saveCallState(long liveId, boolean isCalling) {
        // apply writes to disk in the background, and a read right after it in the same process
        // already sees the new value.
        prefs().edit().putBoolean("call_state_" + liveId, isCalling).apply();
    }

    public static void setPkSwitchOn(boolean on) {
        prefs().edit().putBoolean("pk_switch", on).apply();
    }

    public static boolean isPkSwitchOn() {
        // Off until it has been saved once.
        return prefs().getBoolean("pk_switch", false);
    }

    public static void setFansNotifyOn(boolean on) {
        prefs().edit().putBoolean("fans_notify", on).apply();
    }

    public static boolean isFansNotifyOn() {
        // Off by default, like the PK switch.
        return prefs().getBoolean("fans_notify", false);
    }
}
