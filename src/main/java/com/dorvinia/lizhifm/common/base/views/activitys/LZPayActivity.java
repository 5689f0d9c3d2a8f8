/*
 * Base screen that runs payments through a single order-pay presenter, created lazily. Payment
 * calls serialize the product list to JSON and hand it to the presenter. The screen listens for
 * "pay_success" notifications and forwards every notification to the presenter. For a recharge
 * payment it then calls the onPayCallBack hook, which subclasses override. onCreate requests the
 * payment public key when none is cached.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.pay.order.pay.OnMoneyPayListener;
import com.dorvinia.lizhifm.pay.order.pay.OrderPayPresenter;
import com.dorvinia.lizhifm.pay.utils.PayUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import java.util.List;

import org.json.JSONObject;

public abstract class LZPayActivity extends BaseLiveAnimActivity implements NotificationObserver, ITNetSceneEnd, OnMoneyPayListener {

    // pay
    public static final int WHAT_FOR_BARRAGE_EFFECT = 1;
    /**
     * Payment purpose codes passed as "what". WHAT_FOR_LIZHI_COIN also tags the sync request sent
     * after a successful payment; WHAT_FOR_RECHARGE is the only code that fires onPayCallBack.
     */
    public static final int WHAT_FOR_LIZHI_COIN = 2;
    public static final int WHAT_FOR_RECHARGE = 3;

    private OrderPayPresenter mMoneyPay;

    /**
     * Does nothing by default. It is called only for a recharge, and with a null JSON object.
     */
    public void onPayCallBack(int what, JSONObject jsonObject) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the key only while the static key is null or empty.
        if (StringUtils.isNullOrEmpty(PublicKey.publicKey)) PayUtils.requestPublicKey();
        NotificationCenter.getInstance().addObserver("pay_success", this);
    }

    private OrderPayPresenter getMoneyPay() {
        // Created on first use. Its prompts are routed to PromptUtil with the given context.
        if (mMoneyPay == null) {
            mMoneyPay = new OrderPayPresenter(this, this);
            mMoneyPay.setPromptCallback(new OnPromptCallback() {
                @Override
                public void onPrompt(int what, LZModelsPtlbuf.Prompt prompt, Context context) {
                    PromptUtil.getInstance().parsePrompt(what, prompt, context);
                }
            });
        }
        return mMoneyPay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getMoneyPay creates the presenter if none was ever made, so destroy always has an
        // instance to act on.
        getMoneyPay().destroy();

        NotificationCenter.getInstance().removeObservers(this);
    }

    public void pay(int what, int type, List<ProductIdCount> productIdCounts) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", what, type);
        // Wraps the products in ProductIdCountList and passes its JSON string form.
        getMoneyPay().startPay(what, type, ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)));
    }


    public void pay(int what, int type, List<ProductIdCount> productIdCounts, long receiverId, String extraAction) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s,receiverId=%s, extraData=%s", what, type, receiverId, extraAction);
        // Same as the plain pay, plus a receiver id and an extra action string.
        getMoneyPay().startPayWithExtra(what, type, ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)), receiverId, extraAction);
    }

    @Override
    public void onMoneyPaySuccess() {
        NotificationCenter.getInstance().addObserver("pay_success", this);
        // After a successful payment, sends a sync request tagged WHAT_FOR_LIZHI_COIN.
        NetCoreManager.getCore().send(new NetSceneSync(WHAT_FOR_LIZHI_COIN));
    }

    @Override
    public void onMoneyPayFail() {
    }

    public int getLizhiCount() {
        // Returns the presenter's pending status.
        return getMoneyPay().getPendingStatus();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LZPayActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Every notification goes to the presenter first; only "pay_success" whose pending purpose
        // is WHAT_FOR_RECHARGE goes on to the hook.
        getMoneyPay().onPaySuccessEvent(key, obj);
        if (key.equals("pay_success") && getMoneyPay().getPayWhat() == WHAT_FOR_RECHARGE) {
            this.onPayCallBack(getMoneyPay().getPayWhat(), null);
        }

    }
}
