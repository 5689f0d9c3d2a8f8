package com.dorvinia.lizhifm.pushsdk.receiver;

import android.content.Context;

import com.dorvinia.lizhifm.pushsdk.manager.PushEventPoster;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

/**
 * Told by the Meizu push SDK how the registration MeiZuPushProxy started ended: the push id
 * becomes the push token, a refusal goes to the push failure path.
 */
public class MeiZuPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        LogUtils.debug("MeiZuPushReceiver register code=%s message=%s", status.getCode(), status.getMessage());
        if (RegisterStatus.SUCCESS_CODE.equals(status.getCode())) {
            PushEventPoster.postConnectionStatus("", 0);
            PushEventPoster.postTokenUpdate(status.getPushId());
        } else {
            PushEventPoster.postConnectionStatus(status.getMessage(), Integer.parseInt(status.getCode()));
        }
    }
}
