package com.dorvinia.lizhifm.model.util;

import static org.junit.Assert.assertEquals;
import static com.dorvinia.lizhifm.activebusiness.login.LoginRig.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.login.LoginRig;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.model.OrderMessage;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.SendMessageScene;
import com.dorvinia.lizhifm.pay.order.modle.EventPaySuc;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.NotificationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J20: a server message reaches the handler of its type through the app's sync. Alice sends it to
 * Bob by op 192 (SendMessageScene); the stand-in keeps it for Bob's next sync reply (op 128), or
 * pushes that reply on the receiver's connection while it is signed in there, and the app hands it
 * to MsgUtils; the handler stores what it carries and tells its listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgUtilsTest {

    private static final String ALICE = "86-13800000090";
    private static final String BOB = "86-13800000091";
    private BackendStandIn server;
    private long alice;
    private long bob;
    private final List<EventPaySuc> paid = new ArrayList<>();

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Before
    public void signIn() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        bob = CoreServiceRig.signIn(BOB, "password-digest");
        alice = CoreServiceRig.signIn(ALICE, "password-digest");
        EventBus.getDefault().register(this);
    }

    @After
    public void signOut() {
        EventBus.getDefault().unregister(this);
        LizhiCore.logout();
        server.stop();
    }

    @Subscribe
    public void onPaySuc(EventPaySuc event) {
        paid.add(event);
    }

    /** Sends through the app's net core; returns the end's errCode. */
    private static int send(SendMessageScene scene) throws InterruptedException {
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(192, ends);
        LizhiCore.getNetCore().send(scene);
        Object[] end = ends.await(60);
        LizhiCore.getNetCore().removeNetSceneEndListener(192, ends);
        return (Integer) end[1];
    }

    /** Alice, signed in, sends each raw data to Bob as a message of the type. */
    private void aliceSendsBob(int type, String... rawData) throws InterruptedException {
        for (String raw : rawData) {
            assertEquals(0, send(new SendMessageScene(type, Arrays.asList(bob), raw)));
        }
    }

    /**
     * Bob signs in and opens the main screen, whose "Me" tab syncs; waits until the condition (what
     * the last message sent did) holds.
     */
    private static void bobSignsInAndSyncsUntil(Callable<Boolean> done) throws Exception {
        CoreServiceRig.logIn(BOB, "password-digest");
        ActivityController<NavBarActivity> main = Robolectric.buildActivity(NavBarActivity.class).setup();
        waitFor(done);
        main.pause().stop().destroy();
    }

    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.intentFor(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static String shownSystemMessage() {
        Notification shown = notification(NotificationUtils.SYSTEM_NOTIFICATION_ID);
        return shown == null ? null : shadowOf(shown).getContentText().toString();
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * A message waiting for Bob comes with the sync of his sign-in on the login screen (the
     * platform's, bound to his phone), which ends and so finishes the screen with its result; one
     * sent afterwards comes with his next sync (the main screen's "Me" tab).
     */
    @Test
    public void systemMessagesReachAnotherAccountWithItsSignInAndItsNextSync() throws Exception {
        LizhiCore.logout();
        LoginRig.nextStarted(LoginRig.bindPlatform(server, loginScreen(), BOB));
        CoreServiceRig.logIn(ALICE, "password-digest");
        aliceSendsBob(MsgUtils.MSG_TYPE_SYS, "{\"content\":\"Welcome aboard\",\"notify\":true}");
        // a message to a user the server does not know is refused
        assertEquals(2, send(new SendMessageScene(MsgUtils.MSG_TYPE_SYS, Arrays.asList(bob + 500), "{}")));
        LizhiCore.logout();

        LoginActivity login = loginScreen();
        login.onAuthorizeSucceeded(22);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        waitFor(() -> "Welcome aboard".equals(shownSystemMessage()));

        CoreServiceRig.logIn(ALICE, "password-digest");
        aliceSendsBob(MsgUtils.MSG_TYPE_SYS, "{\"content\":\"See you\",\"notify\":true}");
        bobSignsInAndSyncsUntil(() -> "See you".equals(shownSystemMessage()));
    }

    @Test
    public void messageToASignedInUserIsPushedOnItsConnection() throws Exception {
        // Alice sends one to herself: her connection is hers, so the server pushes the sync reply
        // on it and her app asks for no sync.
        assertEquals(0, send(new SendMessageScene(MsgUtils.MSG_TYPE_SYS, Arrays.asList(alice),
                "{\"content\":\"Note to self\",\"notify\":true}")));
        waitFor(() -> notification(NotificationUtils.SYSTEM_NOTIFICATION_ID) != null);
        assertEquals("Note to self", shadowOf(notification(NotificationUtils.SYSTEM_NOTIFICATION_ID)).getContentText().toString());
        assertEquals(0, server.requestCount(128));
    }

    @Test
    public void paidOrderMessageIsStoredAndAnnouncedOnce() throws Exception {
        // the server sends it again under a new message id: the order is known, nothing happens
        // (the next order's message tells that both were handled)
        String json = "{\"type\":1,\"content\":\"Paid\",\"order\":{\"id\":77,\"status\":2}}";
        aliceSendsBob(MsgUtils.MSG_TYPE_PAYMENT, json, json, "{\"order\":{\"id\":79,\"status\":2}}");

        bobSignsInAndSyncsUntil(() -> paid.size() == 2);
        OrderMessage stored = LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(77L);
        assertEquals(2, stored.order.status);
        assertEquals("Paid", stored.content);
        assertEquals(77L, paid.get(0).id);
        assertEquals(79L, paid.get(1).id);
    }

    @Test
    public void unpaidOrderIsNotStoredSoItsPaidMessageStillCounts() throws Exception {
        aliceSendsBob(MsgUtils.MSG_TYPE_PAYMENT, "{\"order\":{\"id\":78,\"status\":1}}", "{\"order\":{\"id\":78,\"status\":2}}");

        bobSignsInAndSyncsUntil(() -> paid.size() == 1);
        assertEquals(2, LizhiCore.getAccountStorage().getOrderMessageStorage().getOrderMessage(78L).order.status);
    }

    @Test
    public void trendMessageCountsAreStoredAndItsConversationCountsAsUnread() throws Exception {
        aliceSendsBob(MsgUtils.MSG_TYPE_TREND_MESSAGE_UPDATE, "{\"commentMsgCount\":3,\"shareMsgCount\":2,\"likeMsgCount\":1}");

        bobSignsInAndSyncsUntil(() -> ModuleServiceUtil.SocialService.dbService.getConversationStorage().getUnreadCount() == 1);
        SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
        assertEquals(3, session.getValue(2001, 0).intValue());
        assertEquals(2, session.getValue(2002, 0).intValue());
        assertEquals(1, session.getValue(2003, 0).intValue());
    }
}
