// Stand-in for the Xiaomi push SDK's MiPushClient (not served). Registration needs the app's id
// and key, which the app passes blank (hidden strings), so the service refuses it as Xiaomi's
// would: the refusal comes back through the SDK's broadcast to the app's PushMessageReceiver, and
// no registration id comes. Alias and user-account calls are only written to the SDK log. (The
// app picks Huawei push on every device; its working replacement is stubserver.VendorPushService.)
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Registration with the vendor service, and the alias and user account bound to this device.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log(appId == null || appId.isEmpty() ? "registerPush refused: no app id" : "registerPush: no token for " + appId);
        Context app = context.getApplicationContext();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra("command", COMMAND_REGISTER).putExtra("resultCode", ErrorCode.ERROR_AUTHERICATION_ERROR)
                .putExtra("reason", "invalid app id or app key"));
    }

    public static void setAlias(Context context, String alias, String category) {
        Logger.log("setAlias " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Logger.log("unsetAlias " + alias);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        Logger.log("setUserAccount " + userAccount);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        Logger.log("unsetUserAccount " + userAccount);
    }
}
