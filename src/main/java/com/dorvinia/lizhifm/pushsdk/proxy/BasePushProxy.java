/*
 * Chooses which vendor push channel to use and starts it. getPushType maps the device's
 * manufacturer and brand to a numeric type: 31, 32 or 30 for the Huawei, Meizu and Xiaomi keys
 * held in PushSdkManager, and 10 otherwise. startPush dispatches on that number to the matching
 * proxy singleton, showing a debug toast first. Every value it does not recognise goes to the
 * XinGe proxy.
 */
package com.dorvinia.lizhifm.pushsdk.proxy;

import android.content.Context;
import android.widget.Toast;

import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.pushsdk.util.SystemUtil;
import com.dorvinia.lizhifm.pushsdk.util.ToastUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public abstract class BasePushProxy {

    public static int getPushType() {

        // 10 is also what gets returned if anything inside the try block throws, since the
        // exception is only logged.
        int router = 10;
        try {
            String manufacturer = SystemUtil.getManufacturer().toLowerCase();
            String brand = SystemUtil.getBrand().toLowerCase();
            // The checks run in order, so a device that matches several keys gets the first one:
            // Huawei, then Meizu, then Xiaomi. The manufacturer may contain the key anywhere, but
            // the brand must start with it.
            if (manufacturer.contains(PushSdkManager.manufacturerHuawei) || brand.startsWith(PushSdkManager.manufacturerHuawei)) {
                router = 31;
            } else if (manufacturer.contains(PushSdkManager.manufacturerMeizu) || brand.startsWith(PushSdkManager.manufacturerMeizu)) {
                router = 32;
            } else if (manufacturer.contains(PushSdkManager.manufacturerXiaomi) || brand.startsWith(PushSdkManager.manufacturerXiaomi)) {
                router = 30;
            }
        } catch (Exception e) {
            LogUtils.error(" BasePushProxy  getPhoneModel run exception ");
        }
        return router;
    }

    public static void startPush(Context context, int pushType) {
        switch (pushType) {
            case 32:
                // 魅族推送
                ToastUtil.showToast(context, "启动魅族推送", Toast.LENGTH_SHORT);
                LogUtils.debug(" BasePushProxy  init MeiZuPush");
                MeiZuPushProxy.getInstance().register(context);
                break;
            case 31:
                // 华为推送
                ToastUtil.showToast(context, "启动华为推送", Toast.LENGTH_SHORT);
                LogUtils.debug(" BasePushProxy  init HuaWeiPush");
                HuaWeiPushProxy.getInstance().connect(context);
                break;
            case 30:
                // 小米推送
                ToastUtil.showToast(context, "启动小米推送", Toast.LENGTH_SHORT);
                LogUtils.debug(" BasePushProxy  init XiaoMiPush");
                XiaoMiPushProxy.getInstance().init(context);
                break;
            // This branch covers 10 and any other value, so an unknown type still starts a
            // channel.
            default:
                // 信鸽推送
                ToastUtil.showToast(context, "启动信鸽推送", Toast.LENGTH_SHORT);
                LogUtils.debug(" BasePushProxy init XinGePush");
                XinGePushProxy.getInstance().init(context);
        }
    }
}
