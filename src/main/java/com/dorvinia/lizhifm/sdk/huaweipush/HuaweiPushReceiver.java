/*
 * Receives callbacks from the Huawei push service. A new token is stored and then sent to the app
 * server through the push manager, while pushed messages, events and push state changes are only
 * logged here.
 */
package com.dorvinia.lizhifm.sdk.huaweipush;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.UnsupportedEncodingException;

public class HuaweiPushReceiver extends PushReceiver {
	
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.debug("HuaweiPushReceiver onToken token=%s",token);
        // Must run before pushTokenToServer, which reads the token back from the store rather than
        // taking it as an argument.
        HuaweiPushManager.getInstance(context).saveToken(token);
        HuaweiPushManager.getInstance(context).pushTokenToServer();
    }
 
 
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle)  {
        LogUtils.debug("HuaweiPushReceiver onPushMsg");
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            String content = new String(msg, "UTF-8");
            LogUtils.debug("HuaweiPushReceiver onPushMsg msg=%s",content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns false for every message, whatever its content.
        return false;
    }
 
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        LogUtils.debug("HuaweiPushReceiver onEvent");
        // Delegates to the base receiver so its default event handling still runs after logging.
        super.onEvent(context, event, extras);
    }
 
    @Override
    public void onPushState(Context context, boolean pushState) {
        LogUtils.debug("HuaweiPushReceiver onPushState isPushEnable=%s",pushState);
    }
}
