/*
 * Static helpers that broadcast push events on the default EventBus. Each one wraps its arguments
 * in a model object, so subscribers elsewhere receive connection status, messages, notifications
 * and tokens. Two of the methods also feed back into PushSdkManager. A nonzero connection code
 * triggers a restart on type 10 when the network is up, and a token update stores the token in the
 * manager's token record.
 */
package com.dorvinia.lizhifm.pushsdk.manager;

import android.widget.Toast;

import com.dorvinia.lizhifm.pushsdk.model.Alias;
import com.dorvinia.lizhifm.pushsdk.model.NameCode;
import com.dorvinia.lizhifm.pushsdk.model.PushMessage;
import com.dorvinia.lizhifm.pushsdk.model.PushRecord;
import com.dorvinia.lizhifm.pushsdk.model.Token;
import com.dorvinia.lizhifm.pushsdk.util.ToastUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class PushEventPoster {


    public static void postConnectionStatus(String extra, int code) {
        EventBus.getDefault().post(new NameCode(extra, code));
        // Zero is the success code; any other value, such as a connection error code, is treated
        // as a failure.
        if (code != 0) {
            // on failure, restart push through the default channel when the network is available
            if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                // Type 10 matches no vendor case in BasePushProxy.startPush, so it lands in the
                // default branch.
                PushSdkManager.getInstance().startPushProxy(AppContext.getContext(), 10);
            }
        }
    }

    public static void postMessage(String customContent, long code, String url, String actModel, int type) {
        EventBus.getDefault().post(new PushRecord(customContent, code, url, actModel, type));
    }

    public static void postToken(String token) {
        EventBus.getDefault().post(new Token(token));
    }

    public static void postTokenUpdate(String token) {
        EventBus.getDefault().post(new Alias(token));
        // The manager then passes its token record to the token callback, if one is set.
        PushSdkManager.getInstance().setToken(token);
    }

    public static void postNotification(String customContent, long code, String url, String actModel, int type) {
        EventBus.getDefault().post(new PushMessage(customContent, code, url, actModel, type));
        // Per ToastUtil, the toast only appears in debug mode.
        ToastUtil.showToast(AppContext.getContext(), customContent, Toast.LENGTH_SHORT);
    }
}
