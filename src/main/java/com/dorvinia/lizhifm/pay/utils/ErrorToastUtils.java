package com.dorvinia.lizhifm.pay.utils;

import android.content.Context;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Error toasts, and the default report of a scene that ended in error.
 */
public class ErrorToastUtils {

    public static void toastError(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void toastShortError(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * errType 0 is success and says nothing. errType 4 is the server's own answer: its message
     * is shown when there is one. Any other errType is a transport failure (no connection,
     * timeout, bad reply): the network error text is shown with the code.
     */
    public static void defaultEnd(Context context, boolean toastError, int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("defaultEnd errType=%s errCode=%s errMsg=%s scene=%s", errType, errCode, errMsg, scene);
        if (errType == 0 || !toastError || context == null) {
            return;
        }
        if (errType == 4) {
            if (errMsg != null && errMsg.length() > 0) {
                toastError(context, errMsg);
            }
            return;
        }
        toastError(context, context.getString(R.string.network_error_code, errType, errCode));
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
