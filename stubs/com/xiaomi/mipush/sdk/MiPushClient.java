// Stand-in for the Xiaomi push SDK's MiPushClient (not served). The vendor push service can't be
// reached, so registration never yields a token, and alias and user-account calls are only
// written to the SDK log.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Registration with the vendor service, and the alias and user account bound to this device.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: vendor service not reachable, no token");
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
