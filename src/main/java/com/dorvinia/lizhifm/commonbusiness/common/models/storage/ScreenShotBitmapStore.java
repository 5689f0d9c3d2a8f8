/*
 * Persists one ScreenShotBitmapInfo as JSON under "bitmapInfo" in the "screenshot_bitmap_info"
 * preferences file; read, save and clear each take the preferences mode from the caller.
 */
package com.dorvinia.lizhifm.commonbusiness.common.models.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.model.ScreenShotBitmapInfo;

@NBSInstrumented
public class ScreenShotBitmapStore {

    public static String readBitmapInfo(Context context, int mode) {
        // Returns an empty string when nothing is saved or after clearBitmapInfo.
        return context.getSharedPreferences("screenshot_bitmap_info", mode).getString("bitmapInfo", "");
    }

    public static boolean saveBitmapInfo(Context context, ScreenShotBitmapInfo screenShotBitmapInfo, int mode) {
        SharedPreferences.Editor edit = context.getSharedPreferences("screenshot_bitmap_info", mode).edit();
        // A null info leaves any stored value unchanged; the commit still runs and true is
        // returned either way.
        if (screenShotBitmapInfo != null) {
            Gson gson = new Gson();
            edit.putString("bitmapInfo", !(gson instanceof Gson) ? gson.toJson(screenShotBitmapInfo) : NBSGsonInstrumentation.toJson(gson, screenShotBitmapInfo));
        }
        edit.commit();
        return true;
    }

    public static boolean clearBitmapInfo(Context context, int mode) {
        // Clears every key in the file, not only "bitmapInfo".
        context.getSharedPreferences("screenshot_bitmap_info", mode).edit().clear().commit();
        return true;
    }
}
