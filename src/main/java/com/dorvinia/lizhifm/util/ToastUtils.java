/*
 * Shows a long toast only for non-empty messages; null or empty text is silently skipped.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        if (message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
