package com.dorvinia.lizhifm.pushsdk.receiver;

import android.content.Context;

import com.dorvinia.lizhifm.pushsdk.manager.PushEventPoster;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Told by the Xiaomi push SDK how the registration XiaoMiPushProxy started ended: the
 * registration id becomes the push token, a refusal goes to the push failure path.
 */
public class XiaoMiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.debug("XiaoMiPushReceiver register result=%s reason=%s", message.getResultCode(), message.getReason());
        if (message.getResultCode() == ErrorCode.SUCCESS) {
            PushEventPoster.postConnectionStatus("", 0);
            PushEventPoster.postTokenUpdate(message.getCommandArguments().get(0));
        } else {
            PushEventPoster.postConnectionStatus(message.getReason(), (int) message.getResultCode());
        }
    }
}
