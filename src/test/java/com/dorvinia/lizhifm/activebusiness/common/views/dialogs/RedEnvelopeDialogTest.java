/*
 * Tests the invite red-envelope dialog, hosted on a SoundCardActivity, whose view button starts a
 * login screen for a result. That result decides whether the channel is registered (op 7173).
 * Robolectric only records started activities, so the tests build each screen from its intent and
 * hand every result code back to its caller themselves. The second test then calls
 * InviteRequestManager directly to check that a user's second registration is refused.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.RegisterChannelInfoResponse;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.SoundCardActivity;
import com.dorvinia.lizhifm.activebusiness.login.LoginRig;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginActivity;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginCacheActivity;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.LoginByThirdPlatformActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import io.reactivex.functions.Consumer;

/**
 * J33: the invite red envelope leads to login; a signed-in result registers the channel (op 7173)
 * and opens the invite page. The stand-in keeps one channel a user.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeDialogTest {

    /**
     * The dialog's action JSON is type 1, and its extraData carries the inviter name the dialog
     * shows, a message and a phone.
     */
    private static final String ACTION = "{\"type\":1,\"extraData\":{\"inviterName\":\"Bob\","
            + "\"info\":\"A gift for you\",\"phoneNumber\":\"13800000037\"}}";

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * A logged-out user: the envelope's login (platform 1, which the app doesn't have) hands on to
     * the app's own login, the cached accounts (the platform sign-in bound first left its record);
     * a sign-in there (the platform's answer; it keeps no phone in the session, so this envelope
     * names none) passes RESULT_OK back screen by screen to the dialog, which registers.
     */
    @Test
    public void aLoggedOutUserSignsInFromTheEnvelopeAndItRegisters() throws Exception {
        String phone = "86-13800000038";
        // These steps register the phone, bind the platform sign-in to it through the login
        // screen, then log out. This leaves the cached login record that the envelope's login
        // later offers.
        new LoginRig().register(phone, "digest");
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class, LoginRig.launch()).setup().get();
        LoginRig.nextStarted(LoginRig.bindPlatform(server, first, phone));
        LizhiCore.logout();

        Activity host = Robolectric.buildActivity(SoundCardActivity.class).setup().get();
        // This action names no phone, which matches a platform session that keeps none.
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(host, "{\"type\":1,\"extraData\":{\"inviterName\":\"Bob\"}}", "invite-code-9");
        dialog.show();
        dialog.findViewById(R.id.bt_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog starts the platform login for a result; the recorded intent is used to build
        // that screen by hand.
        Intent third = shadowOf(host).getNextStartedActivityForResult().intent;
        LoginByThirdPlatformActivity thirdScreen = Robolectric.buildActivity(LoginByThirdPlatformActivity.class, third).setup().get();
        Intent cacheIntent = shadowOf(thirdScreen).getNextStartedActivityForResult().intent;
        assertEquals(LoginCacheActivity.class.getName(), cacheIntent.getComponent().getClassName());
        LoginCacheActivity cache = Robolectric.buildActivity(LoginCacheActivity.class, cacheIntent).setup().get();
        // The other-account entry opens the login screen, where the platform sign-in then
        // completes.
        LoginRig.viewWithText(cache.getWindow().getDecorView(), cache.getString(R.string.login_cache_other_account)).performClick();
        LoginRig.platformSignInFrom(cache);
        // Results travel back by hand, innermost first: the cache screen's code goes to the
        // platform screen, then the platform screen's code goes to the host.
        shadowOf(thirdScreen).receiveResult(cacheIntent, shadowOf(cache).getResultCode(), null);
        shadowOf(host).receiveResult(third, shadowOf(thirdScreen).getResultCode(), null);
        // A single registration request shows that the dialog received a successful login.
        LoginRig.waitFor(() -> server.requestCount(7173) == 1);
    }

    @Test
    public void loginFromTheEnvelopeRegistersTheChannelOnceAndOpensTheInvitePage() throws Exception {
        // Signed in beforehand, so the dialog's login only has to report success.
        CoreServiceRig.signIn("86-13800000037", "alice-digest");
        Activity host = Robolectric.buildActivity(SoundCardActivity.class).setup().get();
        RedEnvelopeDialog dialog = new RedEnvelopeDialog(host, ACTION, "invite-code-7");
        dialog.show();
        assertEquals("Bob", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());

        dialog.findViewById(R.id.bt_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(host);
        Intent login = shadow.getNextStartedActivityForResult().intent;
        // Reporting RESULT_OK for the login lets the dialog register the channel with
        // invite-code-7.
        shadow.receiveResult(login, Activity.RESULT_OK, null);

        Intent page = null;
        // Polls for up to 60 seconds, idling the main looper every 20 ms, until a started activity
        // other than the login screen appears.
        long until = System.currentTimeMillis() + 60000L;
        while (page == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadow.getNextStartedActivity();
            // The login screen, started for its result, is listed too; the page follows the reply.
            if (page != null && page.getComponent().equals(login.getComponent())) {
                page = null;
            }
            Thread.sleep(20);
        }
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Exactly one registration went out for this login.
        assertEquals(1, server.requestCount(7173));

        // A second registration of the same user is refused.
        final BlockingQueue<SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo>> results =
                new LinkedBlockingQueue<SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo>>();
        // Registers the same user again with a new code. The subscriber queues each result so the
        // test thread can block on it through CoreServiceRig.poll for up to 60 seconds.
        InviteRequestManager.getInstance().registerChannel(1, "invite-code-8").send()
                .subscribe(new Consumer<SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo>>() {
                    @Override
                    public void accept(SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo> result) {
                        results.add(result);
                    }
                });
        SceneResult<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo> second = CoreServiceRig.poll(results, 60);
        assertEquals(1, ((RegisterChannelInfoResponse) second.scene.getReqResp().getResponse()).response.getRcode());
    }
}
