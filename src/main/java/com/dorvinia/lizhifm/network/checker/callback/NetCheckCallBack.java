package com.dorvinia.lizhifm.network.checker.callback;

import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;

import org.json.JSONObject;

/**
 * 网络诊断的界面回调: the steps of one check as the screen shows them.
 */
public interface NetCheckCallBack {
    void onStart();

    /**
     * @param type 0 server checks, 1 device info, 2 CDN info
     */
    void onCheckTypeChange(int type, String msg);

    void loadCheckAddressBean(CheckAddressBean bean, String contactUs);

    void netCheckProgress(int checkerType, Object addressBean, int progress, int max, String msg);

    void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs);

    void onFailed(JSONObject jsonObject, Exception e, String msg);
}
