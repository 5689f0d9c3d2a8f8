package com.dorvinia.lizhifm.pay.order.pay;

import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;

import org.json.JSONObject;

/**
 * The dialogs and feedback a buy flow shows over its activity.
 */
public interface PayActivityWrapper {
    void release();

    void onPayCallBack(int payType, JSONObject result);

    void showProgressDialog(String tip, boolean allowCancel, Runnable cancelCallback);

    DialogShower showPosiNaviDialog(String title, String tips, String negativeText, String postiveText, Runnable postiveCallback);

    DialogShower showAlertDialog(String title, String content);

    void dismissProgressDialog();

    /**
     * Feedback for a nonzero rcode of a buy reply.
     */
    void buyResponseCode(int payWhat, int code, String text);
}
