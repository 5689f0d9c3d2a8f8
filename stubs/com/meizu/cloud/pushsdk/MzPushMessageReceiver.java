// Stand-in for the Meizu push SDK's MzPushMessageReceiver (not served): the broadcast receiver
// the app subclasses; the SDK's register feedback broadcast goes to onRegisterStatus.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER_FEEDBACK = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_REGISTER_FEEDBACK.equals(intent.getAction())) {
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("code"), intent.getStringExtra("message"),
                    intent.getStringExtra("pushId")));
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
    }
}
