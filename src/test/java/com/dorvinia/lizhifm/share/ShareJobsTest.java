/*
 * Runs sharing and account binding in a signed-in app against the rig's server. Each test starts
 * the server and app in setUp; tearDown unregisters RongYunManager, logs out, stops the web pages
 * and stops the server. Shares go through the app's platform dialog. installWeChat makes the SDK
 * see the app as present, pickWeChat waits for the entry activity's intent, and weChatAnswer
 * builds the reply that is handed to that entry. The tests then wait on what the server's ShareOps
 * recorded. Waits poll with the main looper idled between checks, for up to 60 seconds.
 */
package com.dorvinia.lizhifm.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddInviteFriendActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareHelper;
import com.dorvinia.lizhifm.common.network.response.BindPlatformResponse;
import com.dorvinia.lizhifm.common.scene.BindPlatformScene;
import com.dorvinia.lizhifm.common.scene.VoiceInfoScene;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;
import com.dorvinia.lizhifm.stubserver.WebOps;
import com.dorvinia.lizhifm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Share (J66) from the app's start: a program shared to WeChat, WeChat's answer delivered to
 * WXEntryActivity as that app would send it; the stand-in as the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.area(WebOps.class).stopPages();
        server.stop();
    }

    /** The WeChat app on the device, as far as the WeChat SDK checks it: its package and signature. */
    private static void installWeChat() throws Exception {
        // The signature the SDK expects is read from its own private static field by reflection,
        // so the installed package passes its signature check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // Robolectric's package manager now lists the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to a share, sent the way WeChat sends it back to the app's entry. */
    private static Intent weChatAnswer(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields, errCode included, into the bundle that is
        // delivered.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // MMessageActV2.send starts an activity from the application, and Robolectric records it.
        // The intent is taken back from that record so a test can hand it to the entry with
        // newIntent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition, idling the main looper and sleeping 20 ms between checks. After 60
     * seconds it stops without failing, so the assertions that follow catch a timeout.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!done.call() && System.currentTimeMillis() < until) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Picks WeChat; the entry starts once the share's picture, if any, is loaded. */
    private static ActivityController<WXEntryActivity> pickWeChat(android.app.Activity screen) throws Exception {
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks the first item of the most recent alert dialog, the platform list that sharing
        // opened.
        shadowOf(choices).clickOnItem(0);
        final Intent[] entry = new Intent[1];
        // The lambda stores each polled intent in a one-slot array, because a lambda cannot assign
        // a local. If no activity starts before the time limit, entry[0] stays null.
        waitFor(() -> (entry[0] = shadowOf(screen).getNextStartedActivity()) != null);
        // The entry is only built and created here; the answer reaches it later through newIntent.
        return Robolectric.buildActivity(WXEntryActivity.class, entry[0]).create();
    }

    @Test
    public void aPageSharedToWeChatIsToastedAndReportedToTheServer() throws Exception {
        final long uid = CoreServiceRig.signIn("86-13800000066", "password-digest");
        installWeChat();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.intentFor(RuntimeEnvironment.getApplication(), "https://page.example/a", "A page")).setup().get();
        page.findViewById(R.id.header_right_button_1).performClick();
        ActivityController<WXEntryActivity> entry = pickWeChat(page);
        // The request went to WeChat; its answer comes back to the entry.
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // The OK answer reaches the existing entry as a new intent.
        entry.newIntent(weChatAnswer(BaseResp.ErrCode.ERR_OK));
        final ShareOps ops = server.area(ShareOps.class);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the server's share state for this user reads 1.
                return ops.shareStatesOf(uid) == 1;
            }
        });
        assertEquals(page.getString(R.string.toast_share_succ), ShadowToast.getTextOfLatestToast());
        // After handling the answer, the entry finishes itself.
        assertTrue(entry.get().isFinishing());
    }

    @Test
    public void aProgramSharedToWeChatIsReportedToTheServer() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000067", "password-digest");
        installWeChat();
        // The program comes from the server (op 5641) with its page address, and is stored.
        server.area(WebOps.class).addVoice(6601L, uid, "Morning program");
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // The recorder is registered for op 5641 before the send, so the scene's end cannot be
        // missed.
        LizhiCore.getNetCore().addNetSceneEndListener(5641, ends);
        LizhiCore.getNetCore().send(new VoiceInfoScene(6601L));
        // Waits up to 60 seconds for the scene to end and checks that the first recorded value is
        // 0.
        assertEquals(0, ends.await(60)[0]);
        AddInviteFriendActivity screen = Robolectric.buildActivity(AddInviteFriendActivity.class).setup().get();
        ShareHelper.shareVoice(screen, 6601L, true);
        // WeChat and its moments; the "more" slot (29) has no platform and is left out.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        ActivityController<WXEntryActivity> entry = pickWeChat(screen);
        // The request went to WeChat (a page object with the program's address); its answer comes back.
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        entry.newIntent(weChatAnswer(BaseResp.ErrCode.ERR_OK));
        final ShareOps ops = server.area(ShareOps.class);
        waitFor(() -> !ops.sharedVoices().isEmpty());
        // The server logged one share with the user, the program id 6601 and 22.
        assertArrayEquals(new long[]{uid, 6601L, 22}, ops.sharedVoices().get(0));
    }

    @Test
    public void aThirdPartyAccountBindsOnceAndIsThenReportedBound() throws Exception {
        CoreServiceRig.signIn("86-13800000069", "password-digest");
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(147, ends);
        PlatformBind account = new PlatformBind(LZModelsPtlbuf.bindPlatform.newBuilder().setPlatform(22).setOpenId("open-69").build());
        // The same account is bound twice. The first reply carries rcode 0 and the second carries
        // rcode 1.
        for (int rcode : new int[]{0, 1}) {
            LizhiCore.getNetCore().send(new BindPlatformScene(1, account));
            // The scene is element 3 of the recorded end; it is cast back so its response can be
            // read.
            BindPlatformScene scene = (BindPlatformScene) ends.await(10)[3];
            assertEquals(rcode, ((BindPlatformResponse) scene.request.getResponse()).response.getRcode());
        }
        // After both attempts, the server holds the account as bound.
        assertTrue(server.area(ShareOps.class).isBound(22, "open-69"));
    }
}
