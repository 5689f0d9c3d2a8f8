/*
 * Runs one purchase from request to confirmation. startPay or startPayWithExtra records the
 * payment type, the purchase kind and the product list, then sends a buy scene. end() checks the
 * reply's sign; when it matches, it hands off to PayManager and shows a confirm dialog.
 * PayManager, or the dialog's OK button, calls onPaySuccess or onPayFail, and both send an order
 * query scene. The query reply, the EventBus EventPaySuc for the current order, or a 10 s timeout
 * then replace the progress dialog. The fields order, productList, paymentType and payWhat are
 * shared across these calls, so destroy() must be called to drop the network and EventBus
 * registrations.
 */
package com.dorvinia.lizhifm.pay.order.pay;

import android.app.Activity;
import android.content.res.Resources;

import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.OnPayListener;
import com.dorvinia.lizhifm.pay.PayManager;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.pay.order.modle.Order;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequest;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponse;
import com.dorvinia.lizhifm.pay.order.scene.BuyScene;
import com.dorvinia.lizhifm.pay.order.scene.OrderQueryResponse;
import com.dorvinia.lizhifm.pay.order.scene.OrderQueryScene;
import com.dorvinia.lizhifm.pay.utils.ErrorToastUtils;
import com.dorvinia.lizhifm.pay.utils.PayUtils;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the listener for network scene ends and as its own pay-result listener, so every
 * outcome comes back through end(), onPaySuccess or onPayFail.
 */
public class OrderPayPresenter implements ITNetSceneEnd, OnPayListener {
    protected int pendingStatus;
    private BuyScene buyScene;
    private OrderQueryScene queryScene;
    /**
     * Sent with every buy request. It stays 0 unless startPayWithExtra sets it, and a later
     * startPay leaves the previous value in place.
     */
    private long extraId;
    /**
     * A value of 0 makes sendBuyRequest return without sending anything.
     */
    private int paymentType;
    /**
     * Only the value 3 has special handling, in onConfirmResult and onPaySuccessEvent.
     */
    private int payWhat;
    private OnPayListener payListener;
    private PayDialogController payWrapper;
    /**
     * Set from a successful buy reply. Its id and sign go into the next buy request, its fields
     * drive the order query, and onPayFail resets it to null.
     */
    private Order order;
    private OnMoneyPayListener moneyPayListener;
    private DialogShower confirmDialog;
    private Activity activity;
    /**
     * When set, it receives every scene end before this class handles it.
     */
    private ITNetSceneEnd sceneEndListener;

    public int getPayWhat() {
        return payWhat;
    }

    /**
     * Holds the ids of orders whose success event has already been handled. This stops a second
     * progress dialog and a second timeout for the same order.
     */
    private List<Long> paidOrderIds = new ArrayList<>();
    private String extraData;
    private OnPromptCallback promptCallback;

    public void setPromptCallback(OnPromptCallback promptCallback) {
        this.promptCallback = promptCallback;
    }

    /**
     * Pairs a value with a success flag. The flag is assigned by subclasses after construction.
     */
    private class ValueHolder<T> {
        public boolean success;
        public T value;

        public ValueHolder(T t) {
            value = t;
        }
    }

    /**
     * Posted on EventBus after each pay result. The order may be null, for example when no buy
     * reply carried an order.
     */
    public class OrderPayEvent extends ValueHolder<Order> {
        public OrderPayEvent(Order order, boolean success) {
            super(order);
            this.success = success;
        }
    }

    private Resources getActivityResources() {
        return activity.getResources();
    }

    /**
     * If the public key is missing, a request for it starts here, so that it has a chance to
     * arrive before sendBuyRequest checks it. Listeners are registered before any scene is sent.
     */
    public OrderPayPresenter(Activity activity, OnMoneyPayListener listener) {
        if (StringUtils.isNullOrEmpty(PublicKey.publicKey)) {
            PayUtils.requestPublicKey();
        }
        registerListeners();
        this.payListener = this;
        this.moneyPayListener = listener;
        this.activity = activity;
        payWrapper = new PayDialogController(activity, this);
    }

    /**
     * Listens for scene types 257 and 261, which end() handles as the buy and order query replies.
     * The isRegistered guard avoids the exception EventBus throws on a double register.
     */
    private void registerListeners() {
        NetCoreManager.getCore().addNetSceneEndListener(257, this);
        NetCoreManager.getCore().addNetSceneEndListener(261, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes the pending timeout so it cannot open a dialog after the screen is torn down.
     */
    public void destroy() {
        unregisterListeners();
        AppHandlers.mainHandler.removeCallbacks(confirmTimeoutTask);
        if (payListener != null) {
            payListener = null;
        }
        if (moneyPayListener != null) {
            moneyPayListener = null;
        }
    }


    private void unregisterListeners() {
        NetCoreManager.getCore().removeNetSceneEndListener(257, this);
        NetCoreManager.getCore().removeNetSceneEndListener(261, this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Parses the JSON product list into productList, which must be non-empty for the request to be
     * sent.
     */
    public void startPay(int payWhat, int payType, String productsJson) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", payWhat, payType);
        this.payWhat = payWhat;
        paymentType = payType;
        productList = ProductIdCountList.getObject(productsJson).list;
        sendBuyRequest();
    }

    public void startPayWithExtra(int payWhat, int payType, String productsJson, long extraId, String extraData) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", payWhat, payType);
        this.payWhat = payWhat;
        paymentType = payType;
        productList = ProductIdCountList.getObject(productsJson).list;
        this.extraId = extraId;
        this.extraData = extraData;
        sendBuyRequest();
    }

    /**
     * Posted 10 000 ms after onPaySuccess shows its progress dialog. If neither the success event
     * nor a status-8 query reply cancels it first, it swaps the progress dialog for a notice.
     */
    private Runnable confirmTimeoutTask = new Runnable() {
        @Override
        public void run() {
            payWrapper.dismissProgressDialog();
            payWrapper.showAlertDialog(getActivityResources().getString(R.string.tips),
                    getActivityResources().getString(R.string.after_payment_notice));
        }
    };

    private List<ProductIdCount> productList = new ArrayList<>();
    /**
     * Passed unchanged into each BuyScene. It starts at 1 and showOrderPayingDialog sets it back
     * to 1.
     */
    private int requestFlag = 1;
    private String payString = "";

    /**
     * Returns early in two cases. If the public key is empty, it shows a dialog and asks for the
     * key again. If paymentType is 0 or there are no products, it returns without any message.
     * Otherwise it sends the current order's id and sign when an order exists (0 and "" when
     * none), so the server can continue an open order.
     */
    private void sendBuyRequest() {
        long orderId = 0;
        String orderSign = "";
        LogUtils.debug("LZPayActivity sendRequestBuyScene");
        if (StringUtils.isNullOrEmpty(PublicKey.publicKey)) {
            showPublicKeyNullDialog();
            LogUtils.error("LZPayActivity sendRequestBuyScene publicKey null");
            PayUtils.requestPublicKey();
            return;
        }
        if (paymentType == 0 || productList.isEmpty()) {
            return;
        }
        if (order != null) {
            orderId = order.id;
            orderSign = order.sign;

        }
        LogUtils.debug("LZPayActivity sendRequestBuyScene send");
        buyScene = new BuyScene(paymentType, productList, extraId, orderId, orderSign, requestFlag, extraData);
        NetCoreManager.getCore().send(buyScene);

        // The progress dialog can be cancelled, and cancelling it aborts the in-flight buy scene.
        payWrapper.showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (buyScene != null) {
                    buyScene.cancel();
                    NetCoreManager.getCore().cancel(buyScene);
                }
            }
        });
    }

    /**
     * Does nothing while order is null, for example after clearOrder.
     */
    private void sendOrderQuery() {
        if (order != null) {
            queryScene = new OrderQueryScene(order.id, order.modifyTime, paymentType, order.payResult);
            NetCoreManager.getCore().send(queryScene);
        }
    }

    @Override
    public void onPaySuccess() {
        if (moneyPayListener != null) {
            moneyPayListener.onMoneyPaySuccess();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        LogUtils.debug("LZPayActivity onPaySuccess");
        if (order != null) {
            order.payResult = 2;
        }
        // The progress dialog and timeout are skipped when EventPaySuc for this order arrived
        // first, because that event already added the id to paidOrderIds.
        if (order != null && !paidOrderIds.contains(order.id)) {
            payWrapper.showProgressDialog(getActivityResources().getString(R.string.payment_results_are_being_confirmed), false, null);
            AppHandlers.mainHandler.postDelayed(confirmTimeoutTask, 10000L);
        }
        EventBus.getDefault().post(new OrderPayEvent(order, true));
        sendOrderQuery();
    }

    @Override
    public void onPayFail() {
        if (moneyPayListener != null) {
            moneyPayListener.onMoneyPayFail();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        LogUtils.debug("LZPayActivity onPayFail");
        sendOrderQuery();
        // The retry button calls onConfirmResult(true), which resends the buy request when payWhat
        // is 3.
        payWrapper.showPosiNaviDialog(getActivityResources().getString(R.string.pay_fail), getActivityResources().getString(R.string.pay_fail_dialog_content),
                getActivityResources().getString(R.string.pay_fail_cancel), getActivityResources().getString(R.string.pay_fail_confirm), new Runnable() {
                    @Override
                    public void run() {
                        onConfirmResult(true);
                    }
                });
        EventBus.getDefault().post(new OrderPayEvent(order, false));
        clearOrder();
    }

    public int getPendingStatus() {
        return pendingStatus;
    }

    private void showPublicKeyNullDialog() {
        payWrapper.showAlertDialog(getActivityResources().getString(R.string.tips),
                getActivityResources().getString(R.string.public_key_null_content));
    }

    /**
     * Shown right after PayManager.pay starts. Cancel only dismisses it (through
     * onConfirmResult(false)), while OK treats the payment as done by calling onPaySuccess.
     */
    private void showPayConfirmDialog() {
        confirmDialog = new DialogShower(
                (BaseActivity) activity,
                CommonDialog.posiNaviDialog(activity,
                        getActivityResources().getString(R.string.pay_confirm_title),
                        getActivityResources().getString(R.string.pay_confirm_content),
                        getActivityResources().getString(R.string.pay_confirm_cancel),
                        new Runnable() {
                            @Override
                            public void run() {
                                onConfirmResult(false);
                            }
                        }, getActivityResources().getString(R.string.pay_confirm_ok), new Runnable() {
                            @Override
                            public void run() {
                                onPaySuccess();
                            }
                        }));
        confirmDialog.show();
    }

    /**
     * Acts only when the product list has a non-null first entry and payWhat is 3. Any other
     * payWhat falls through with no effect.
     */
    private void onConfirmResult(boolean refresh) {
        if (productList == null || productList.size() <= 0 || productList.get(0) == null) {
            return;
        }
        switch (payWhat) {
            case 3:
                if (confirmDialog != null) {
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
                if (refresh) {
                    sendBuyRequest();
                }

                break;

        }
    }

    /**
     * Triggered by PayDialogController for buy rcode 7. Confirming resends the buy request with
     * the current order and requestFlag 1.
     */
    public void showOrderPayingDialog() {
        payWrapper.showPosiNaviDialog(getActivityResources().getString(R.string.order_paying_title), getActivityResources().getString(R.string.order_paying_content),
                getActivityResources().getString(R.string.order_paying_cancel), getActivityResources().getString(R.string.order_paying_ok), new Runnable() {
                    @Override
                    public void run() {
                        requestFlag = 1;
                        sendBuyRequest();
                    }
                });
    }

    private void clearOrder() {
        order = null;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netSceneBase) {
        LogUtils.debug("LZPayActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, netSceneBase);
        if (sceneEndListener != null) {
            sceneEndListener.end(errType, errCode, errMsg, netSceneBase);
        }
        switch (netSceneBase.getType()) {
            case 257:
                if (buyScene == netSceneBase) {
                    payWrapper.dismissProgressDialog();
                    if (netSceneBase != null) {
                        LZPayPtlbuf.ResponseBuy responseBuy = ((BuyResponse) buyScene.reqResp.getResponse()).response;
                        BuyRequest buy = (BuyRequest) buyScene.reqResp.getRequest();
                        // The prompt callback gets the rcode and prompt of any buy reply, before
                        // the error checks run.
                        if (responseBuy != null && promptCallback != null) {
                            promptCallback.onPrompt(responseBuy.getRcode(), responseBuy.getPrompt(), activity);
                        }
                    }
                    // A reply counts as usable only when errType is 0 or 4 and errCode is below
                    // 246. Anything else goes to the default error toast.
                    if ((errType == 0 ||
                            errType == 4) &&
                            errCode < 246) {
                        LZPayPtlbuf.ResponseBuy responseBuy = ((BuyResponse) buyScene.reqResp.getResponse()).response;
                        BuyRequest buy = (BuyRequest) buyScene.reqResp.getRequest();
                        if (responseBuy.hasRcode()) {
                            switch (responseBuy.getRcode()) {
                                case 0:
                                    try {
                                        if (responseBuy.hasOrder()) {
                                            // A new order from the reply replaces the previous
                                            // one, so later buy requests and queries use its id
                                            // and sign.
                                            order = new Order();
                                            order.copyWithProtoBufOrder(responseBuy.getOrder());
                                            LogUtils.debug("LZPayActivity end order id=%s", order.id);
                                        }
                                        // Sign string: "<signPrefix>,<order sign>,<digest of decrypted pay param>"
                                        String signStr = "";
                                        if (responseBuy.hasPayParam()) {
                                            // The pay parameter is decrypted with the secretKey of
                                            // the same request. For example, prefix "p", order
                                            // sign "s" and a payParam digest "d" give "p,s,d". The
                                            // commas are always added, so empty parts give ",,".
                                            String payParam = LizhiSecret.decrypt(buy.secretKey, responseBuy.getPayParam());
                                            LogUtils.debug("LZPayActivity end pbResp.getPayParam()=%s", responseBuy.getPayParam());
                                            if (!StringUtils.isNullOrEmpty(String.valueOf(buy.signPrefix))) {
                                                signStr += buy.signPrefix;
                                            }
                                            signStr += ",";
                                            if (!StringUtils.isNullOrEmpty(order.sign)) {
                                                signStr += order.sign;
                                            }
                                            signStr += ",";
                                            if (!StringUtils.isNullOrEmpty(payParam)) {
                                                try {
                                                    signStr += DigestUtils.digestString(payParam);
                                                } catch (Exception e) {
                                                    LogUtils.error(e);
                                                }
                                            }
                                            LogUtils.debug("LZPayActivity end signStr=%s", signStr);
                                        }
                                        // Payment starts only when the digest of signStr and the
                                        // decrypted sign are both non-empty and equal. A reply
                                        // without a sign, or with a mismatch, ends after the
                                        // progress dialog is closed.
                                        if (responseBuy.hasSign()) {
                                            String sign = LizhiSecret.decrypt(buy.secretKey, responseBuy.getSign());
                                            String md5Str = DigestUtils.digestString(signStr);
                                            boolean buyResult = (!StringUtils.isNullOrEmpty(md5Str) && !StringUtils.isNullOrEmpty(sign) && md5Str.equals(sign)) ? true : false;
                                            LogUtils.debug("LZPayActivity end buyResult=%s,md5Str=%s,sign=%s,pbResp.getSign()=%s", buyResult, md5Str, sign, responseBuy.getSign());
                                            if (buyResult) {
                                                // This object is passed as the listener, so results
                                                // return to onPaySuccess or onPayFail. The confirm
                                                // dialog is posted to the main handler.
                                                PayManager.getInstance().pay(paymentType, activity, this);
                                                AppHandlers.mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showPayConfirmDialog();
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                    break;
                                default:
                                    // Every rcode other than 0 is turned into a message by
                                    // PayDialogController.buyResponseCode.
                                    payWrapper.buyResponseCode(payWhat, responseBuy.getRcode(), responseBuy.getText());
                                    break;
                            }
                        }
                    } else {
                        ErrorToastUtils.defaultEnd(activity, true, errType, errCode, errMsg, netSceneBase);
                    }
                }

                break;
            case 261:
                if (queryScene == netSceneBase) {
                    if ((errType == 0 ||
                            errType == 4) &&
                            errCode < 246) {
                        LZPayPtlbuf.ResponseOrderQuery pbResp = ((OrderQueryResponse) queryScene.reqResp.getResponse()).response;
                        if (pbResp.hasRcode()) {
                            switch (pbResp.getRcode()) {
                                case 0:
                                    if (pbResp.hasOrder()) {
                                        // This local variable shadows the field, so the query
                                        // result does not replace the stored order.
                                        Order order = new Order();
                                        order.copyWithProtoBufOrder(pbResp.getOrder());
                                        // The combined condition holds only when the status is 8.
                                        // In that case the timeout is cancelled and the notice is
                                        // shown immediately.
                                        if (order.status != 2 && order.status != 1 && order.status != 4
                                                && order.status == 8) {
                                            AppHandlers.mainHandler.removeCallbacks(confirmTimeoutTask);
                                            payWrapper.dismissProgressDialog();
                                            payWrapper.showAlertDialog(getActivityResources().getString(R.string.tips),
                                                    getActivityResources().getString(R.string.after_payment_notice));
                                        }
                                    }
                                    break;
                                // Rcodes 1, 3 and 4 show a toast. Any other rcode is ignored.
                                case 1:
                                    ErrorToastUtils.toastError(activity, getActivityResources().getString(R.string.order_query_fail));
                                    break;
                                case 3:
                                    ErrorToastUtils.toastError(activity, getActivityResources().getString(R.string.order_not_exist));
                                    break;
                                case 4:
                                    ErrorToastUtils.toastError(activity, getActivityResources().getString(R.string.order_query_no_permision));
                                    break;
                            }
                        }
                    } else {
                        ErrorToastUtils.defaultEnd(activity, true, errType, errCode, errMsg, netSceneBase);
                    }
                }
                break;
        }
    }

    /**
     * Runs on the main thread through ThreadMode.MAIN, so the dialog calls below are made on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNotifyPaySuc(EventPaySuc eventPaySuc) {
        if (eventPaySuc != null) {
            onPaySuccessEvent(eventPaySuc.key, eventPaySuc.id);
        }
    }

    /**
     * Expects the key "pay_success" with a Long id. It acts only for the current order and only
     * once per id. The id is recorded so that a later onPaySuccess skips its progress dialog and
     * timeout.
     */
    public void onPaySuccessEvent(String key, Object value) {
        if (key.equals("pay_success")) {
            long orderId = (Long) value;
            if (order != null && order.id == orderId && !paidOrderIds.contains(orderId)) {
                payWrapper.dismissProgressDialog();
                if (payWhat == 3) {
                    payWrapper.onPayCallBack(3, null);
                }
                AppHandlers.mainHandler.removeCallbacks(confirmTimeoutTask);
                paidOrderIds.add(orderId);
            }
        }
    }
}
