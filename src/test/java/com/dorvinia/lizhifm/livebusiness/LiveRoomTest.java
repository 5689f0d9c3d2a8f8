package com.dorvinia.lizhifm.livebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayer;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.LiveOps;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * J56, J59, J54: a live room opened from an action (type 16) shows its name, listeners and chat,
 * its stream plays in the background with the live notification until it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private static final String STREAM = "http://127.0.0.1/stream/50001.m3u8";
    private BackendStandIn server;
    private LiveOps live;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        String[] hostAndPort = server.hostPort().split(":");
        HostConfigHolder.hostConfig = HostConfig.STAGING;
        HostConfigHolder.hostConfig.httpHost = hostAndPort[0];
        HostConfigHolder.hostConfig.httpPort = Integer.valueOf(hostAndPort[1]);
        HostConfigHolder.hostConfig.socketHost = new String[]{hostAndPort[0]};
        HostConfigHolder.hostConfig.socketPort = new int[]{Integer.valueOf(hostAndPort[1])};
        live = server.area(LiveOps.class);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        CoreServiceRig.signIn(CoreServiceRig.appDispatcher(), "13800000054", "listener-digest");
    }

    @After
    public void tearDown() {
        LivePlayerHelper.getInstance().stopPlay(RuntimeEnvironment.getApplication());
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        SessionManager.getSessionDBHelper().clearSession();
        server.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 15000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private LiveStudioActivity open(long liveId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Action action = Action.parseJson(new JSONObject("{\"type\":16,\"id\":\"" + liveId + "\",\"extraData\":{}}"), "");
        assertTrue(ActionEngine.getInstance().action(action, app));
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LiveStudioActivity.class, started).setup().get();
    }

    private static String text(LiveStudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void roomShowsItsNameListenersAndChatAndPlaysInTheBackground() throws Exception {
        final long liveId = live.openRoom(20001L, "Anchor", "Evening talk", STREAM);
        live.postComment(liveId, 20002L, "Bob", "hello");
        final LiveStudioActivity activity = open(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Evening talk".equals(text(activity, R.id.live_studio_name));
            }
        });
        assertEquals("1 listening", text(activity, R.id.live_studio_listeners));
        final ListView chat = (ListView) activity.findViewById(R.id.live_studio_chat_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getAdapter().getCount() == 1;
            }
        });
        LiveChatListItem row = (LiveChatListItem) chat.getAdapter().getView(0, null, chat);
        assertEquals("hello", row.getData().content);
        assertEquals("Bob", row.getData().user.name);

        // A comment posted later shows after the interval the reply named.
        live.postComment(liveId, 20002L, "Bob", "second");
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getAdapter().getCount() == 2;
            }
        });

        // The stream plays in LivePlayerService, in the foreground with the live notification.
        final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModuleServiceUtil.LiveService.livePlayerService.isLiving();
            }
        });
        assertNotNull(shadowOf(nm).getNotification(LivePlayer.NOTIFICATION_ID));
        activity.finish();
        assertTrue(ModuleServiceUtil.LiveService.livePlayerService.isLiving());
        ModuleServiceUtil.LiveService.livePlayerService.cancelPlay(liveId, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ModuleServiceUtil.LiveService.livePlayerService.isLiving());
        assertNull(shadowOf(nm).getNotification(LivePlayer.NOTIFICATION_ID));
    }

    @Test
    public void unpluggingTheHeadsetStopsPlayAndAnUnknownRoomIsNotShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        long liveId = live.openRoom(20001L, "Anchor", "Night", STREAM);
        open(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LivePlayerHelper.getInstance().isPlaying();
            }
        });
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LivePlayerHelper.getInstance().isPlaying());

        final LiveStudioActivity unknown = open(99999L);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unknown.getString(R.string.live_room_not_found).equals(text(unknown, R.id.live_studio_name));
            }
        });
    }
}
