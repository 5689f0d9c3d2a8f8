// Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served): the broadcast receiver the
// app subclasses; the SDK's broadcast of a register result goes to onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            List<String> arguments = new ArrayList<String>();
            if (intent.hasExtra("regId")) {
                arguments.add(intent.getStringExtra("regId"));
            }
            onReceiveRegisterResult(context, new MiPushCommandMessage(command, arguments,
                    intent.getLongExtra("resultCode", ErrorCode.SUCCESS), intent.getStringExtra("reason")));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
