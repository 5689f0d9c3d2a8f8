/*
 * Singleton that registers and unregisters the device with the Meizu push service using its stored
 * app id and key. register logs the current push id before registering.
 */
package com.dorvinia.lizhifm.pushsdk.proxy;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class MeiZuPushProxy extends BasePushProxy {

    private String appId = "";
    private String appKey = "";
    private static MeiZuPushProxy instance = null;

    static {
        instance = new MeiZuPushProxy();
        LogUtils.debug(" MeiZuPushProxy ", "creat  MeiZuPushProxy ");
    }

    private MeiZuPushProxy() {
    }

    public static MeiZuPushProxy getInstance() {
        return instance;
    }

    // 注册一个不带alias的推送
    public void register(Context context) {
        LogUtils.debug(" MeiZuPushProxy " + PushManager.getPushId(context));
        PushManager.register(context, appId, appKey);
    }

    // 登出，取消注册这个pushid
    public void unregister(Context context) {
        // Uses the same id and key fields as register.
        PushManager.unRegister(context, appId, appKey);
    }

}
