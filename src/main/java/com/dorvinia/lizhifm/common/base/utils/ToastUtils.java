package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Short toasts shown from any thread: a call off the main thread is posted to it. Null or empty
 * texts show nothing.
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    /**
     * Shows the message text of a server prompt with the application context; a prompt without a
     * message shows nothing.
     */
    public static void showPrompt(LZModelsPtlbuf.Prompt prompt) {
        if (prompt != null && prompt.hasMsg()) {
            showToast(AppContext.getContext(), prompt.getMsg());
        }
    }
}
