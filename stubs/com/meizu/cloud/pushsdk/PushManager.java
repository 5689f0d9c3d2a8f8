// Stand-in for the Meizu push SDK's PushManager (not served). Registration needs the app's id and
// key, which the app passes blank (hidden strings), so it is refused as Meizu's service would: the
// refusal comes back through the SDK's broadcast to the app's MzPushMessageReceiver, and there is
// never a push id. (The app picks Huawei push on every device; its working replacement is
// stubserver.VendorPushService.)
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        // The code is this stand-in's own; only "200" (RegisterStatus.SUCCESS_CODE) is a success.
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER_FEEDBACK).setPackage(app.getPackageName())
                .putExtra("code", "-1").putExtra("message", "invalid app id or app key"));
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
