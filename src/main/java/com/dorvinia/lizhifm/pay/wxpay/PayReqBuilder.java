/*
 * Fills a WeChat PayReq from the static values in PayConfig.Wechat and returns it.
 */
package com.dorvinia.lizhifm.pay.wxpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.dorvinia.lizhifm.pay.PayConfig;

public class PayReqBuilder {
	private PayReq                  req;

	public PayReqBuilder() {
		req = new PayReq();
	}

	/**
	 * Fields are read at call time, and the same PayReq instance is overwritten and returned on
	 * every call.
	 */
	public PayReq buildPayReq() {
		req.appId = PayConfig.Wechat.appId;
		req.partnerId = PayConfig.Wechat.partnerId;
		req.prepayId = PayConfig.Wechat.prepayId;
		req.packageValue = PayConfig.Wechat.packageValue;
		req.nonceStr = PayConfig.Wechat.nonceStr;
		req.timeStamp = PayConfig.Wechat.timeStamp;
		req.sign = PayConfig.Wechat.sign;
		return req;
	}
}
