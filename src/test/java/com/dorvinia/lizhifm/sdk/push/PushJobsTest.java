/*
 * Drives push setup and message handling in a signed-in app against the rig's server. setUp starts
 * the server and app and signs in once per test, keeping the uid. tearDown unregisters
 * RongYunManager from EventBus, logs out and stops the server. Work the app posts to the main
 * looper runs only when a test idles that looper. Results that arrive from other threads are
 * awaited by polling every 20 ms, for up to 60 seconds.
 */
package com.dorvinia.lizhifm.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddInviteFriendActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.common.base.models.bean.NotificationMessage;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.pushsdk.activity.PushSdkTestActivity;
import com.dorvinia.lizhifm.pushsdk.manager.PushSdkManager;
import com.dorvinia.lizhifm.sdk.huaweipush.HuaweiPushReceiver;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;
import com.dorvinia.lizhifm.util.NotificationUtils;
import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/**
 * Vendor push (J72, J73) from the app's start: the push service stand-in gives the app a token
 * that the app uploads (op 770) and delivers a message to the app's receiver; Xiaomi and Meizu
 * refuse the blanked app ids through their SDK's callback, and the app turns to its default
 * channel; a message notification opens the screen it names; the ROM permission guide (J74) shows
 * where the ROM has one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private BackendStandIn server;
    private Application app;
    /**
     * The signed-in user, by which the server's push records are looked up.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        app = RuntimeEnvironment.getApplication();
        uid = CoreServiceRig.signIn("86-13800000072", "password-digest");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    @Test
    public void theVendorTokenIsUploadedAndAPushToItReachesTheApp() throws Exception {
        ShareOps ops = server.area(ShareOps.class);
        // The push type is detected from the device here, not passed as in the vendor test.
        LZPushManager.getInstance().initPushSdkWithDetectedType();
        long until = System.currentTimeMillis() + 60000L;
        // Polls until the server holds a token for the user or 60 seconds pass. Idling runs the
        // app's main-looper work, and the sleep gives background threads time.
        while (ops.pushTokenOf(uid) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String token = ops.pushTokenOf(uid);
        // The token the server received must equal the one stored in the app's PushTokenStore.
        assertEquals(token, com.dorvinia.lizhifm.sdk.huaweipush.PushTokenStore.getInstance(app).getToken());
        // pushTo reports whether a message went out to this user's token.
        assertTrue(ops.pushTo(uid, "{\"content\":\"hello\"}"));
        // The message came to the app as the vendor's broadcast, which the app's receiver takes.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The latest broadcast is taken as the pushed message.
        Intent pushed = sent.get(sent.size() - 1);
        // The payload arrives as UTF-8 bytes under msg_data.
        assertEquals("{\"content\":\"hello\"}", new String(pushed.getByteArrayExtra("msg_data"), "UTF-8"));
        boolean taken = false;
        // Any receiver for this intent that is a HuaweiPushReceiver counts; |= keeps the flag once
        // it is set.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(pushed)) {
            taken |= receiver instanceof HuaweiPushReceiver;
        }
        assertTrue(taken);
    }

    @Test
    public void aXiaomiOrMeizuRefusalReachesTheAppsReceiverAndTurnsPushToTheDefaultChannel() {
        // The two vendor types are tried in turn on the same manager singletons.
        for (int vendor : new int[]{30, 32}) {
            LZPushManager.getInstance().initPushSdk(vendor);
            // Before the looper runs, the stored token has the requested type. The refusal is
            // handled only when the main looper is idled, after which the type reads 10.
            assertEquals(vendor, PushSdkManager.getInstance().getPushToken(app).getPushType());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(10, PushSdkManager.getInstance().getPushToken(app).getPushType());
        }
    }

    @Test
    public void aMessageNotificationOpensTheScreenItNames() throws Exception {
        // The JSON in the raw data is what the notification is built from; the screen and title
        // asserted below follow from it.
        LZModelsPtlbuf.msg pushed = LZModelsPtlbuf.msg.newBuilder().setMsgId(7301L).setRawData(ByteString.copyFromUtf8(
                "{\"type\":10,\"content\":\"Friends are here\",\"key\":{\"platform\":22}}")).build();
        NotificationUtils.showMessageNotification(NotificationMessage.copyFrom(pushed), app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long until = System.currentTimeMillis() + 60000L;
        // Polls every 20 ms, for up to 60 seconds, until a notification is posted. If none
        // arrives, get(0) below fails.
        while (shadowOf(manager).getAllNotifications().isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        // The saved intent of the content intent is what a tap would deliver, so
        // EntryPointActivity is built with it.
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, tapped).create().get();
        // The main screen is opened first, the named screen on top of it.
        Intent target = shadowOf(entry).getNextStartedActivity();
        assertEquals(AddInviteFriendActivity.class.getName(), target.getComponent().getClassName());
        AddInviteFriendActivity screen = Robolectric.buildActivity(AddInviteFriendActivity.class, target).setup().get();
        // The title shown is the format string filled with the wechat string.
        assertEquals(screen.getString(R.string.add_invite_friend_title, screen.getString(R.string.wechat)),
                ((TextView) screen.findViewById(R.id.add_invite_friend_title)).getText().toString());
    }

    @Test
    public void theRomPermissionGuideShowsOnMiuiOnly() {
        PushSdkTestActivity plain = Robolectric.buildActivity(PushSdkTestActivity.class).setup().get();
        // Without the ROM property set, no popup has shown.
        assertNull(shadowOf(app).getLatestPopupWindow());
        plain.finish();
        // The overridden system property makes the next activity detect the ROM. That activity is
        // made visible so its popup can show.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V10");
        Robolectric.buildActivity(PushSdkTestActivity.class).setup().visible();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
