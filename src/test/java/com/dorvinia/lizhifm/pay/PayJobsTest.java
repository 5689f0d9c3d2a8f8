package com.dorvinia.lizhifm.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Buying and recharging (J70) and WeChat Pay (J71) from a pay screen of the started app (the web page, an
 * LZPayActivity); the stand-in is the billing side, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private BackendStandIn server;
    private ShareOps billing;
    private WebViewActivity page;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        billing = server.area(ShareOps.class);
        PublicKey.publicKey = null;
        uid = CoreServiceRig.signIn("86-13800000070", "password-digest");
        billing.addProduct(1, 7001L, "100 coins");
        page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.intentFor(RuntimeEnvironment.getApplication(), "https://page.example/pay", "Pay")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PublicKey.publicKey != null;
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        SessionManager.getSessionDBHelper().clearSession();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 10000L;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aRechargeMakesAnOrderThatStaysUnpaid() throws Exception {
        page.pay(LZPayActivity.WHAT_FOR_RECHARGE, 1, Collections.singletonList(new ProductIdCount(7001L, 1)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !billing.ordersOf(uid).isEmpty();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, billing.ordersOf(uid).get(0).getStatus());
    }

    @Test
    public void aProductNotOnSaleIsRefusedWithTheCodesMessage() throws Exception {
        page.pay(LZPayActivity.WHAT_FOR_LIZHI_COIN, 1, Collections.singletonList(new ProductIdCount(7999L, 1)));
        final String refused = page.getString(R.string.product_not_exist);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refused.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals(0, billing.ordersOf(uid).size());
    }

    @Test
    public void theWeChatPayStepShowsItsNoticeAndPaysNothing() {
        final int[] answers = new int[1];
        PayManager.getInstance().getWechatPayHelper().pay(page, new OnPayListener() {
            @Override
            public void onPaySuccess() {
                answers[0]++;
            }

            @Override
            public void onPayFail() {
                answers[0]++;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.toast_pay_weixin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, answers[0]);
        assertEquals(0, billing.ordersOf(uid).size());
    }
}
