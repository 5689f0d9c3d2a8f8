/*
 * Shows Android toasts only while PushSdkManager.debugMode is true; otherwise both overloads do
 * nothing.
 */
package com.dorvinia.lizhifm.pushsdk.util;

import android.content.Context;
import android.widget.Toast;

import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;

/**
 * only for debug mode
 */
public class ToastUtil {

    public static void showToast(Context context, int resId) {
        if (PushSdkManager.debugMode) {
            // This overload always uses the short duration, while the other takes it from the
            // caller.
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (PushSdkManager.debugMode) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
