/*
 * Tracks one product purchase from the buy request through payment and reports each outcome to a
 * RequestBuyProductListener. end() receives network scene results and, for a BuyScene whose
 * products match, takes the order id from a successful response, reporting result 3 whenever no
 * order id is held. After a money payment succeeds, the module registers for "pay_success"
 * notifications and sends a sync scene; onNotify then reports result 0 for the pending order and
 * resets orderId and requestToken. A failed OrderPayEvent for the same order reports result 4.
 */
package com.dorvinia.lizhifm.commonbusiness.common.models.business;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.modle.Order;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.pay.OnMoneyPayListener;
import com.dorvinia.lizhifm.pay.order.pay.OrderPayPresenter;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequest;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponse;
import com.dorvinia.lizhifm.pay.order.scene.BuyScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class RequestBuyProductModule implements NotificationObserver, ITNetSceneEnd, OnMoneyPayListener {
    private BaseActivity activity;
    private RequestBuyProductListener listener;
    /**
     * Order id from the last successful buy response; 0 means no order is pending.
     */
    private long orderId;
    private OrderPayPresenter payPrompt;
    private List<ProductIdCount> productIdCounts;
    /**
     * Paired with orderId; while it is null or empty, neither the success nor the payment-failure
     * report is sent.
     */
    private String requestToken;

    public interface RequestBuyProductListener {
        /**
         * result is 0 on payment success, 3 on a failed buy request and 4 on a failed payment;
         * message is empty on success.
         */
        void onRequestBuyProduct(int result, long orderId, String requestToken, String message);
    }

    /**
     * Reports result 4 only when the event's Order id equals the pending orderId, a token is held
     * and success is false; unlike onNotify it leaves orderId and requestToken set.
     */
    @Subscribe
    public void onPayFailResult(OrderPayPresenter.OrderPayEvent orderPayEvent) {
        LogUtils.debug("RequestBuyProductFunction ,onPayFailResult " + orderPayEvent.success);
        if (this.activity != null && orderPayEvent != null && orderPayEvent.value != null && this.orderId != 0 && ((Order) orderPayEvent.value).id == this.orderId && !StringUtils.isNullOrEmpty(this.requestToken) && !orderPayEvent.success) {
            notifyListener(4, this.orderId, this.requestToken, "Payment failure");
        }
    }

    /**
     * Builds the presenter on the first call, with this module as its pay listener and its prompts
     * passed to PromptUtil; later calls return that instance and ignore the activity argument.
     */
    private OrderPayPresenter getPayPrompt(Activity activity) {
        if (this.payPrompt == null) {
            this.payPrompt = new OrderPayPresenter(activity, this);
            this.payPrompt.setPromptCallback(new OnPromptCallback() {
                @Override
                public void onPrompt(int type, LZModelsPtlbuf.Prompt prompt, Context context) {
                    PromptUtil.getInstance().parsePrompt(type, prompt, context);
                }
            });
        }
        return this.payPrompt;
    }

    @Override
    public Context getObserverContext() {
        return this.activity;
    }

    @Override
    public void onNotify(String key, Object data) {
        // The presenter is told of every "pay_success" event that carries a Long, even one for
        // another order.
        if (this.activity != null && "pay_success".equals(key) && (data instanceof Long)) {
            getPayPrompt(this.activity).onPaySuccessEvent(key, data);
            long longValue = ((Long) data).longValue();
            LogUtils.debug("RequestBuyProductFunction onNotify,orderId == %s,mOrderId=%s ", Long.valueOf(longValue), Long.valueOf(this.orderId));
            // Clearing orderId and requestToken makes a repeated notification report nothing; both
            // listeners are then removed.
            if (longValue == this.orderId && this.orderId != 0 && !StringUtils.isNullOrEmpty(this.requestToken)) {
                notifyListener(0, this.orderId, this.requestToken, "");
                this.orderId = 0;
                this.requestToken = null;
                LizhiCore.getNotificationManager().removeObserver("pay_success", this);
                LizhiCore.getNetCore().removeNetSceneEndListener(257, this);
            }
        }
    }

    @Override
    public void onMoneyPaySuccess() {
        // The observer is added before the sync scene is sent, so it is already registered when
        // that scene runs.
        NotificationCenter.getInstance().addObserver("pay_success", this);
        NetCoreManager.getCore().send(new NetSceneSync(2));
    }

    @Override
    public void onMoneyPayFail() {
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Every scene that is not a BuyScene is ignored, as is every scene while activity is null.
        if (this.activity != null && (scene instanceof BuyScene)) {
            LogUtils.debug("RequestBuyProductFunction , end");
            int rcodeState = 0;
            // Only error types 0 and 4 with errCode below 246 have their response examined; any
            // other error goes straight to the orderId check below.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                BuyScene buyScene = (BuyScene) scene;
                LZPayPtlbuf.ResponseBuy responseBuy = ((BuyResponse) buyScene.reqResp.getResponse()).response;
                BuyRequest buyRequest = (BuyRequest) buyScene.reqResp.getRequest();
                Gson gson = new Gson();
                List<ProductIdCount> requestedList = new ProductIdCountList(this.productIdCounts).list;
                // The check below is a substring test on JSON text; since both texts include the
                // array brackets, a match needs the same elements serialised in the same order.
                String requestedJson = !(gson instanceof Gson) ? gson.toJson(requestedList) : NBSGsonInstrumentation.toJson(gson, requestedList);
                Gson responseGson = new Gson();
                List<ProductIdCount> orderedList = buyRequest.productIdCounts;
                String orderedJson = !(responseGson instanceof Gson) ? responseGson.toJson(orderedList) : NBSGsonInstrumentation.toJson(responseGson, orderedList);
                // only handle responses whose request carried this module's products
                if (responseBuy != null && responseBuy.hasRcode() && orderedJson.contains(requestedJson)) {
                    int rcode = responseBuy.getRcode();
                    // A non-zero rcode clears any earlier order id, so the failure report below
                    // fires.
                    if (rcode != 0) {
                        rcodeState = -1;
                    } else {
                        // On rcode 0 the id is taken only if the response carries an order with an
                        // id; otherwise orderId keeps its previous value.
                        if (responseBuy.getOrder() != null && responseBuy.getOrder().hasId()) {
                            this.orderId = responseBuy.getOrder().getId();
                        }
                        LogUtils.debug("RequestBuyProductFunction , end,buyProductFinish");
                    }
                    if (rcodeState == -1) {
                        this.orderId = 0;
                    }
                }
            }
            // A network error, a product mismatch or a rejected buy reports result 3 only when no
            // order id is held, always with orderId 0.
            if (this.orderId == 0) {
                notifyListener(3, this.orderId, this.requestToken, "Request failure, errCode = " + errCode);
            }
        }
    }

    private void notifyListener(int result, long orderId, String requestToken, String message) {
        if (this.listener != null) {
            this.listener.onRequestBuyProduct(result, orderId, requestToken, message);
        }
    }
}
