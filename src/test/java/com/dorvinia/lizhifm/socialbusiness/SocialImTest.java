package com.dorvinia.lizhifm.socialbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.SendMessageScene;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.socialbusiness.message.base.notification.RongMessageUtils;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.socialbusiness.message.views.activitys.QunSystemMessagesActivity;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ImServiceStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * J46-J48: signing in connects the IM client with the token the backend issues (op 1542); a chat
 * message from one user reaches the other as a notification that opens the chat; a token the IM
 * service no longer knows is refused and replaced; a group system message (sent by op 192, reaching
 * its receiver through the app's sync) is stored, notified and listed on the screen its
 * notification opens, and one without content does not break that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialImTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void tearDown() {
        LizhiCore.logout();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    /** Signs a new user in and waits until the IM client is connected for the user. */
    static long signInConnected(String phone) throws InterruptedException {
        long uid = CoreServiceRig.signIn(phone, "password-digest");
        awaitConnected();
        return uid;
    }

    static void awaitConnected() throws InterruptedException {
        long until = System.currentTimeMillis() + 60000L;
        while (RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void chatMessageReachesTheOtherUserAsANotificationThatOpensTheChat() throws Exception {
        long alice = signInConnected("86-13900000001");
        String aliceToken = SessionManager.getInstance().getRongYunToken();
        assertFalse(aliceToken.isEmpty());

        // Bob signs in on this device; Alice's IM connection is dropped, Bob's made.
        long bob = signInConnected("86-13900000002");
        final Message[] sent = new Message[1];
        RongMessageUtils.sendLinkCardMessage(Conversation.ConversationType.PRIVATE, String.valueOf(alice),
                "Hello Alice", "{}", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        sent[0] = message;
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
        assertEquals(String.valueOf(bob), sent[0].getSenderUserId());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Alice signs in again: her stored token connects and the waiting message arrives.
        CoreServiceRig.logIn("86-13900000001", "password-digest");
        awaitConnected();
        assertEquals(aliceToken, SessionManager.getInstance().getRongYunToken());
        assertEquals(1, RongMessageUtils.imUnreadCount);
        Notification notification = shadowOf(notifications()).getNotification(Long.valueOf(bob).hashCode());
        assertNotNull(notification);
        assertEquals("Hello Alice", shadowOf(notification).getContentText().toString());

        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, tapped).create().get();
        Intent chat = shadowOf(entry).getNextStartedActivity();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        PrivateChatActivity screen = Robolectric.buildActivity(PrivateChatActivity.class, chat).setup().get();
        assertEquals(bob, screen.getChatUserId());
        assertEquals("Chat with user " + bob, ((TextView) screen.findViewById(R.id.chat_target)).getText().toString());
        assertTrue(PrivateChatActivity.topInstance == screen);
    }

    @Test
    public void aTokenTheImServiceNoLongerKnowsIsRefusedAndANewOneFetched() throws Exception {
        signInConnected("86-13900000003");
        String expired = SessionManager.getInstance().getRongYunToken();
        ImServiceStandIn.serving().expireTokens();

        // Signed out and in again, the client connects with the stored token, which is refused.
        LizhiCore.logout();
        CoreServiceRig.logIn("86-13900000003", "password-digest");
        awaitConnected();
        String token = SessionManager.getInstance().getRongYunToken();
        assertFalse(token.isEmpty() || token.equals(expired));
    }

    /**
     * Another account sends the receiver a group system message with the raw data (op 192); the
     * receiver signs in and opens the main screen, whose "Me" tab syncs, until its notification
     * shows. Returns the notification.
     */
    private static Notification groupSystemMessageShown(String receiverPhone, String senderPhone, String rawData) throws Exception {
        long receiver = CoreServiceRig.signIn(receiverPhone, "password-digest");
        CoreServiceRig.signIn(senderPhone, "password-digest");
        CoreServiceRig.EndRecorder sent = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(192, sent);
        LizhiCore.getNetCore().send(new SendMessageScene(MsgUtils.MSG_TYPE_QUN_SYSTEM, Arrays.asList(receiver), rawData));
        assertEquals(0, sent.await(60)[1]);
        CoreServiceRig.logIn(receiverPhone, "password-digest");
        ActivityController<NavBarActivity> main = Robolectric.buildActivity(NavBarActivity.class).setup();
        long until = System.currentTimeMillis() + 60000L;
        while (shadowOf(notifications()).getNotification(24577) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        main.pause().stop().destroy();
        return shadowOf(notifications()).getNotification(24577);
    }

    private static QunSystemMessagesActivity opened(Notification notification) {
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(QunSystemMessagesActivity.class.getName(), tapped.getComponent().getClassName());
        return Robolectric.buildActivity(QunSystemMessagesActivity.class, tapped).setup().get();
    }

    @Test
    public void groupSystemMessageIsStoredAndListedOnTheScreenItsNotificationOpens() throws Exception {
        Notification notification = groupSystemMessageShown("86-13900000004", "86-13900000005",
                "{\"type\":1,\"content\":\"You joined Hikers\",\"qun\":{\"id\":50001,\"name\":\"Hikers\"}}");

        assertEquals("You joined Hikers", shadowOf(notification).getContentText().toString());
        ListView list = opened(notification).findViewById(R.id.qun_system_messages_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("You joined Hikers", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void groupSystemMessageWithoutContentDoesNotBreakItsScreen() throws Exception {
        QunSystemMessagesActivity screen = opened(groupSystemMessageShown("86-13900000006", "86-13900000007", "not json"));

        ListView list = screen.findViewById(R.id.qun_system_messages_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
