package com.dorvinia.lizhifm.network.checker.callback;

import org.json.JSONObject;

/**
 * 网络诊断Callback回掉
 */
public interface NetCheckResultListener {
    /**
     * 诊断成功
     */
    void onSuccess(JSONObject jsonObject, String reportMsg, String contactUs, int resultCode, int autoTriggerTime);

    /**
     * 诊断有问题
     */
    void onFail(Exception e);
}
