// Stand-in for the Meizu push SDK's PushManager (not served): a push service that is not rebuilt.
// Registration does nothing and there is never a push id.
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
