/*
 * Broadcast receiver that, whatever intent arrives, registers the shared WeChat API with the
 * configured app id through the pay manager's helper.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debug("AppRegister onReceive");
		PayManager.getInstance().getWechatPayHelper().registerWechatApi(context);

	}

}
