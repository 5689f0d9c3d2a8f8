/*
 * Drives one WeChat payment round trip. pay builds a request from PayConfig, and sendPayRequest
 * registers the SDK API if needed and sends the request. Callers then route WeChat's result
 * intents through handleWechatIntent to an event handler that calls onWechatResp. Only the
 * listener passed to the most recent send is kept in payListener, so overlapping payments share
 * one listener. wxApi is created once and reused for the life of the helper.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.pay.PayConfig;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WechatPayHelper {
	private static final String	TAG	= WechatPayHelper.class.getName();
	private IWXAPI wxApi;
	private OnPayListener payListener;

	/**
	 * Does nothing until registerWechatApi has created wxApi, so intents that arrive before
	 * registration are dropped.
	 */
	public void handleWechatIntent(Intent intent, IWXAPIEventHandler handler) {
		if (wxApi != null) {
			wxApi.handleIntent(intent, handler);
		}
	}

	//注册微信
	public boolean registerWechatApi(Context context) {
		// The API object is created only once, and later calls just register the app id again and
		// return the SDK's result.
		if (wxApi == null)
			wxApi = WXAPIFactory.createWXAPI(context, null);
		LogUtils.debug("LZPayActivity WechatPayHelper registerWechatApi appId=%s", PayConfig.Wechat.appId);
		return wxApi.registerApp(PayConfig.Wechat.appId);
	}

	public void sendPayRequest(Activity activity, OnPayListener listener, PayReq req) {
		try {
			ToastUtils.showToast(activity, activity.getString(R.string.toast_pay_weixin));

			// The listener is stored before the request is sent so that onWechatResp can find it
			// when the response comes back.
			payListener = listener;
			if (wxApi == null)
				registerWechatApi(activity);
			LogUtils.debug(
					"LZPayActivity WechatPayHelper req appId=%s,partnerId=%s,prepayId=%s,packageValue=%s,nonceStr=%s,timeStamp=%s,sign=%s",
							req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign);
			wxApi.sendReq(req);
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	public void pay(Activity activity, OnPayListener listener) {
		PayReqBuilder builder = new PayReqBuilder();
		PayReq req = builder.buildPayReq();

		sendPayRequest(activity, listener, req);
	}

	public void onWechatReq(BaseReq req) {
		LogUtils.debug("LZPayActivity WechatPayHelper handleonReq ,req:%s", req.toString());
	}

	public void onWechatResp(BaseResp resp) {
		LogUtils.debug("LZPayActivity WechatPayHelper  handleOnResp ,errStr:%s,resp:%s,type:%s,openId:%s",
				resp.errStr, resp.errCode, resp.getType(), resp.openId);
		// A response that is not a pay response counts as a failure. Pay error codes other than
		// cancel and comm error reach no listener.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					if (payListener != null) {
						payListener.onPaySuccess();
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
				case BaseResp.ErrCode.ERR_COMM:
					if (payListener != null) {
						payListener.onPayFail();
					}
					break;
			}
		} else {
			if (payListener != null) {
				payListener.onPayFail();
			}
		}
	}
}
