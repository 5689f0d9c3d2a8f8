// Stand-in for the Meizu push SDK's PushManager (not served). Registration needs the app's id and
// key, which the app passes blank (hidden strings), so it is refused as Meizu's service would and
// there is never a push id. (The app picks Huawei push on every device; its working replacement
// is stubserver.VendorPushService.)
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
