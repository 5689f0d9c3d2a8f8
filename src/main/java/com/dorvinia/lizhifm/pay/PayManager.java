package com.dorvinia.lizhifm.pay;

import android.app.Activity;

import com.dorvinia.lizhifm.pay.wxpay.WechatPayHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Hands an order to the payment platform of its payment type. The platforms' SDKs are a billing
 * service that this build does not have, so every payment is answered as not paid: the listener
 * gets onPayFail on the main thread.
 */
public class PayManager {
    private static PayManager instance;
    private final WechatPayHelper wechatPayHelper = new WechatPayHelper();

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /** The WeChat Pay side, one for the app. */
    public WechatPayHelper getWechatPayHelper() {
        return wechatPayHelper;
    }

    public void pay(int paymentType, Activity activity, final OnPayListener listener) {
        LogUtils.debug("PayManager pay paymentType=%s: no payment platform, answered unpaid", paymentType);
        if (listener == null) {
            return;
        }
        Runnable fail = new Runnable() {
            @Override
            public void run() {
                listener.onPayFail();
            }
        };
        if (AppHandlers.mainHandler != null) {
            AppHandlers.mainHandler.post(fail);
        } else {
            fail.run();
        }
    }
}
