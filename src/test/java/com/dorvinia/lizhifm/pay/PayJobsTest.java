/*
 * Tests the recharge center that a type 37 action opens, and the WeChat Pay helper, for a
 * signed-in account against a BackendStandIn whose ShareOps area records orders. setUp clears the
 * static PublicKey, signs in, and builds RechargeActivity from the action's intent. It then waits
 * until both the pay key and the product list have arrived. Each test ends by checking that the
 * billing area holds no order for the user.
 */
package com.dorvinia.lizhifm.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.storage.ProductStorage;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Recharging (J70) from the recharge center that action 37 opens, and WeChat Pay (J71); the stand-in
 * is the billing side, which answers unpaid. A buy ends at BuyScene's secret key, which is written
 * with DigestUtils' hex digits, a hidden string: no order reaches the billing side.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private BackendStandIn server;
    /**
     * The billing area is read through ordersOf(uid) to confirm that no order was placed.
     */
    private ShareOps billing;
    private RechargeActivity page;
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        billing = server.area(ShareOps.class);
        // A new process holds no pay key yet.
        PublicKey.publicKey = null;
        uid = CoreServiceRig.signIn("86-13800000070", "password-digest");
        Action recharge = Action.parseJson(new JSONObject("{\"type\":37}"), "");
        // getActionIntent only builds the intent, so the activity is built from it directly rather
        // than started through a context.
        Intent opened = ActionEngine.getInstance().getActionIntent(recharge, RuntimeEnvironment.getApplication(), "", 0, 0);
        page = Robolectric.buildActivity(RechargeActivity.class, opened).setup().get();
        // Both conditions must hold, so the tests start with the key and the list both loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PublicKey.publicKey != null && page.<ListView>findViewById(R.id.recharge_products).getCount() > 0;
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * Unlike an assertion, this returns silently on timeout after 60000 ms. The condition is
     * checked before each idle, so a condition that already holds returns at once.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theRechargeCenterListsTheCoinPacksAndABuyEndsAtTheHiddenHexDigits() {
        ListView list = page.findViewById(R.id.recharge_products);
        // Position 0's item is the pack's display string. The second pack, id 7002, is checked
        // through ProductStorage instead.
        assertEquals(2, list.getCount());
        assertEquals("60 coins", list.getItemAtPosition(0));
        assertEquals("300 coins", ProductStorage.getInstance().getProduct(7002L).name);
        // The click is expected to throw an ArrayIndexOutOfBoundsException whose top frame is in
        // DigestUtils; if the click returns normally, fail() ends the test.
        try {
            shadowOf(list).performItemClick(0);
            fail("the buy's secret key is written with DigestUtils");
        } catch (ArrayIndexOutOfBoundsException blankedHexDigits) {
            assertEquals(DigestUtils.class.getName(), blankedHexDigits.getStackTrace()[0].getClassName());
        }
        // Any posted work runs before the check that no order reached billing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, billing.ordersOf(uid).size());
    }

    @Test
    public void theWeChatPayStepShowsItsNoticeAndPaysNothing() {
        // A single counter is bumped by both success and failure, so a count of 0 means neither
        // callback ran.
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
