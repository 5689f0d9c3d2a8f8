/*
 * Shows the dialogs and error toasts for OrderPayPresenter. It keeps at most one progress dialog
 * and reuses it while it is showing, builds two-button and alert dialogs, and maps buy-reply
 * rcodes to messages. Rcode 7 calls back into the presenter to offer a retry. The activity is cast
 * to BaseActivity for every dialog, so it must be one.
 */
package com.dorvinia.lizhifm.pay.order.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.pay.utils.ErrorToastUtils;
import com.dorvinia.lizhifm.pay.utils.PayUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import org.json.JSONObject;

public class PayDialogController implements PayActivityWrapper {

    private Activity activity;
    private OrderPayPresenter payPresenter;
    /**
     * Non-null only between a show and dismissProgressDialog. This lets a second show update the
     * open dialog instead of stacking another.
     */
    DialogShower progressDialog;

    public PayDialogController(Activity activity, OrderPayPresenter payPresenter) {
        this.activity = activity;
        this.payPresenter = payPresenter;
    }


    @Override
    public void release() {

    }

    @Override
    public void onPayCallBack(int payType, JSONObject result) {

    }

    @Override
    public void showProgressDialog(String tip, boolean allowCancel, final Runnable cancelCallback) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(tip);
            Dialog dialog = progressDialog.getDialog();
            dialog.setCancelable(allowCancel);
            if (cancelCallback != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelCallback.run();
                    }
                });
            } else {
                dialog.setOnCancelListener(null);
            }
        } else {
            progressDialog = new DialogShower((BaseActivity) activity, CommonDialog.progressDialog(activity, R.style.CommonDialog,
                    tip,
                    allowCancel,
                    cancelCallback)
            );
            progressDialog.show();
        }
    }

    @Override
    public DialogShower showPosiNaviDialog(String title, String tips, String negativeText,
                                                         String postiveText, final Runnable postiveCallback) {
        DialogShower dialog = new DialogShower((BaseActivity) activity,
                CommonDialog.posiNaviDialog(activity, title,
                        tips,
                        negativeText,
                        null,
                        postiveText,
                        postiveCallback));
        dialog.show();
        return dialog;
    }

    @Override
    public DialogShower showAlertDialog(String title, String content) {
        return DialogShower.create((BaseActivity) activity, title, content);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void buyResponseCode(int paywha, int code, String text) {
        switch (code) {
            case 1:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.product_not_exist));
                break;
            case 2:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.product_not_enough));
                break;
            case 3:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.product_receiver_not_exist));
                break;
            case 4:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.pay_money_not_enough));
                break;
            case 5:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.pay_platform_error));
                break;
            case 6:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.public_key_error));
                PayUtils.requestPublicKey();
                break;
            case 7:
                payPresenter.showOrderPayingDialog();
                break;
            case 8:
                ErrorToastUtils.toastError(activity, activity.getResources().getString(R.string.order_status_paying));
                break;
            case 9:
                ErrorToastUtils.toastError(activity, StringUtils.isNullOrEmpty(text) ? activity.getResources().getString(R.string.pay_error) : text);
                break;
        }
    }
}
