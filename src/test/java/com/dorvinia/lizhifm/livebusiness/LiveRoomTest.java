/*
 * Drives live rooms through the app against a local backend. publishedRoom signs the anchor in,
 * publishes a titled live from the prepare page and signs the listener in. open then runs a
 * type-16 action and builds the LiveStudioActivity that it started. Server state is seeded and
 * read through the LiveOps area, and asynchronous UI is awaited with waitFor. The anchorId and
 * listenerId fields are set only by publishedRoom, so a test that reads them must call it first.
 */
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.EffectStatusStore;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene369;
import com.dorvinia.lizhifm.network.request2.NetworkScene4611;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveActivitiesWebView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.events.live.SubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.scene.FollowUserScene;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.dorvinia.lizhifm.livebusiness.gift.events.BigLiveGiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayer;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveListActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.SendMessageScene;
import com.dorvinia.lizhifm.page.json.js.functions.CloseWebViewFunction;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.LiveOps;

import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * J56, J59, J54, J57, J58: a live room that an anchor published from the prepare page, opened by
 * a listener from an action (type 16), shows its name, listeners
 * and chat, its stream plays in the background with the live notification until it is stopped;
 * it fetches the animation packs on offer, and gift animations shown over it play to their end
 * (the SVGA stand-in ends at once; an H5 one ends when its page closes it), and a PK told to the
 * listener (a live message reaching it through the app's sync) is told the room's web widget.
 * J65: the room is
 * shared with what op 4621 names; rooms are synced (369) and recommended from (4611). J60: the
 * official-channel header shows its anchor and live state, asks the relation (4623) and offers
 * no follow for an anchor followed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private BackendStandIn server;
    private LiveOps live;
    /**
     * The two accounts that publishedRoom signs in, and that the PK test logs in again to switch
     * who sends and who syncs.
     */
    private static final String ANCHOR = "13800000053";
    private static final String LISTENER = "13800000054";
    private long anchorId;
    private long listenerId;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        live = server.area(LiveOps.class);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails midway, so a stream or its notification does not carry into
        // the next test.
        LivePlayerHelper.getInstance().stopPlay(RuntimeEnvironment.getApplication());
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * Polls for up to 60 s, idling the main looper before each 20 ms sleep so posted work makes
     * progress. The final assertTrue evaluates the condition once more, so a timeout fails the
     * test instead of returning quietly; a condition that throws ends the wait with that
     * exception.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * An anchor signs in and publishes a live through the prepare page; then the listener signs
     * in. Returns the live's id; its stream plays for a minute.
     */
    private long publishedRoom(String title) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The anchor signs in first; the returned id is kept for tests that address the anchor
        // later.
        anchorId = CoreServiceRig.signIn(ANCHOR, "anchor-digest");
        ReadOrWriteLiveListActivity prepare = Robolectric.buildActivity(ReadOrWriteLiveListActivity.class,
                ReadOrWriteLiveListActivity.intentFor(app, null, null)).setup().get();
        ((EditText) prepare.findViewById(R.id.live_viewstub_live_hit_layout).findViewById(R.id.interpret_edit_text)).setText(title);
        // Publishing runs asynchronously, so the studio intent it starts is awaited below.
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        final Intent[] studio = new Intent[1];
        // Each poll drains every activity started so far and keeps the last MyLiveStudioActivity
        // intent; intents for other screens are dropped.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(MyLiveStudioActivity.class.getName())) {
                    studio[0] = i;
                }
            }
            return studio[0] != null;
        });
        // Defaults to 0 when the studio intent carries no live id.
        long liveId = studio[0].getLongExtra(MyLiveStudioActivity.KEY_LIVE_ID, 0);
        // Registers the room's stream URL with the shadow media player as 60000 ms long with no
        // preparation delay, so the listener's player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live.room(liveId).streamUrl), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener signs in last, so the session that open uses belongs to the listener.
        listenerId = CoreServiceRig.signIn(LISTENER, "listener-digest");
        return liveId;
    }

    private LiveStudioActivity open(long liveId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The live id goes into the action JSON as a string, with empty extraData.
        Action action = Action.parseJson(new JSONObject("{\"type\":16,\"id\":\"" + liveId + "\",\"extraData\":{}}"), "");
        // ActionEngine must report the action handled; it starts the room by intent, and that
        // intent is built into a set-up activity.
        assertTrue(ActionEngine.getInstance().action(action, app));
        // Takes only the next queued intent, so an activity started earlier and not drained would
        // be picked instead.
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LiveStudioActivity.class, started).setup().get();
    }

    /**
     * Reads the visible text of a TextView in the room by id.
     */
    private static String text(LiveStudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void roomShowsItsNameListenersAndChatAndPlaysInTheBackground() throws Exception {
        // The comment is posted before the room opens, so the first chat fetch should hold exactly
        // this one, from user 20002 named Bob.
        final long liveId = publishedRoom("Evening talk");
        live.postComment(liveId, 20002L, "Bob", "hello");
        final LiveStudioActivity activity = open(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Evening talk".equals(text(activity, R.id.live_studio_name));
            }
        });
        // Only the listener has joined, so the count reads one.
        assertEquals("1 listening", text(activity, R.id.live_studio_listeners));
        final ListView chat = (ListView) activity.findViewById(R.id.live_studio_chat_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getAdapter().getCount() == 1;
            }
        });
        // The first row is built straight from the adapter to read its bound data without
        // depending on layout.
        LiveChatListItem row = (LiveChatListItem) chat.getAdapter().getView(0, null, chat);
        assertEquals("hello", row.getData().content);
        assertEquals("Bob", row.getData().user.name);

        // A comment posted later shows after the interval the reply named.
        live.postComment(liveId, 20002L, "Bob", "second");
        // Advances the main looper's clock three seconds so a chat fetch delayed by the interval
        // comes due; idle() alone runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getAdapter().getCount() == 2;
            }
        });

        // The stream plays in LivePlayerService, in the foreground with the live notification.
        final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback starts asynchronously after the room opens, so isLiving is awaited before the
        // notification is checked.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ModuleServiceUtil.LiveService.livePlayerService.isLiving();
            }
        });
        assertNotNull(shadowOf(nm).getNotification(LivePlayer.NOTIFICATION_ID));
        // Finishing the room must leave playback running. Only cancelPlay stops it, and idling
        // processes the stop before the player state and the notification are checked.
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
        // The headset was marked plugged in before playback began, so the later broadcast with
        // state 0 reports an unplug.
        long liveId = publishedRoom("Night");
        open(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LivePlayerHelper.getInstance().isPlaying();
            }
        });
        // In ACTION_HEADSET_PLUG a state of 0 means unplugged; idling delivers the broadcast
        // before isPlaying is checked.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LivePlayerHelper.getInstance().isPlaying());

        // 99999 is an id no test publishes, so the room shows the not-found string where its name
        // would be.
        final LiveStudioActivity unknown = open(99999L);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unknown.getString(R.string.live_room_not_found).equals(text(unknown, R.id.live_studio_name));
            }
        });
    }

    @Test
    public void animationPacksAreFetchedAndGiftAnimationsPlayToTheirEnd() throws Exception {
        // The pack is added on the server before the room opens, so the room's fetch of offered
        // packs includes effect 7001.
        live.addAnimEffect(7001L);
        final long liveId = publishedRoom("Gifts");
        final LiveStudioActivity activity = open(liveId);
        // The effect store listing 7001 shows that the fetch ran and was stored.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (AnimEffect effect : EffectStatusStore.getInstance().getEffectList()) {
                    if (effect.effectId == 7001L) {
                        return true;
                    }
                }
                return false;
            }
        });

        // A big gift pushed to the room plays its SVGA package once, then the layout closes.
        LZModelsPtlbuf.liveGiftEffect gift = LZModelsPtlbuf.liveGiftEffect.newBuilder().setLiveId(liveId).setTransactionId(1L)
                .setWeight(1L).setLiveGiftEffectResource(LZModelsPtlbuf.liveGiftEffectResource.newBuilder().setSvgaPackageId(7001L)).build();
        // The gift posted here names SVGA package 7001 (the pack fetched above), transaction id 1
        // and weight 1.
        EventBus.getDefault().post(new BigLiveGiftEffectsEvent(Collections.singletonList(gift)));
        // isShowing is checked before and after one looper pass, because the animation's end
        // arrives as posted work.
        LiveSvgaLayout svga = activity.addSvgaView(null);
        assertTrue(svga.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(svga.isShowing());

        // An H5 animation shows until its page closes it through the JS bridge.
        LiveWebAnimEffect h5 = LiveWebAnimEffect.createLiveWebAnimEffect(new JSONObject("{\"url\":\"http://127.0.0.1/anim/1.html\",\"liveId\":" + liveId + "}"));
        // addLiveEffect must accept the effect before addWebView can show it.
        assertTrue(activity.getAnimEffectPresenter().addLiveEffect(h5));
        LiveAnimWebView web = activity.addWebView(null);
        assertTrue(web.isShowing());
        // Calls the bridge's close function with empty params, as a page would; the web view must
        // stop showing right after.
        new CloseWebViewFunction().invoke(activity, null, new JSONObject());
        assertFalse(web.isShowing());

        // A PK told to the room's listener (a live message, sent by the anchor through op 192) is
        // told the room's web widget once the listener's app syncs (the main screen's "Me" tab).
        LiveActivitiesWebView widget = null;
        // Keeps the last LiveActivitiesWebView child of the H5 container; if there is none, widget
        // stays null and reading its systemWebView below throws.
        ViewGroup container = (ViewGroup) activity.getH5ContainerView();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof LiveActivitiesWebView) {
                widget = (LiveActivitiesWebView) container.getChildAt(i);
            }
        }
        // A PK push with this live, pk id 7 and type 1; the script expected later carries the same
        // values, with pkId as a string and isStart "0".
        ByteString pk = LZUserSyncPtlbuf.pushLivePKInfo.newBuilder().setLiveId(liveId).setPkId(7L).setPkType(1).build().toByteString();
        // op 192 carries its raw data as text: this PK's bytes are UTF-8 text
        assertEquals(pk, ByteString.copyFromUtf8(pk.toStringUtf8()));
        // The anchor must be logged in to send; the message to the listener goes out as op 192,
        // and the recorder catches its end.
        CoreServiceRig.logIn(ANCHOR, "anchor-digest");
        CoreServiceRig.EndRecorder sent = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(192, sent);
        LizhiCore.getNetCore().send(new SendMessageScene(MsgUtils.MSG_TYPE_LIVE, Arrays.asList(listenerId), pk.toStringUtf8()));
        // Index 1 of the recorded end is the error code, and 0 means the send succeeded.
        assertEquals(0, sent.await(60)[1]);
        // Logging back in as the listener and starting NavBarActivity runs the sync that brings
        // the live message to this device's room widget.
        CoreServiceRig.logIn(LISTENER, "listener-digest");
        ActivityController<NavBarActivity> main = Robolectric.buildActivity(NavBarActivity.class).setup();
        final WebView widgetView = widget.systemWebView;
        // The match is on the exact script text, so any change in key order, quoting or value
        // types fails it.
        waitFor(() -> ("javascript:LizhiJSBridge._triggerEventsByNameAndArg('updateLivePKInfo',"
                + "{\"liveId\":\"" + liveId + "\",\"pkType\":1,\"pkId\":\"7\",\"isStart\":\"0\"})")
                .equals(shadowOf(widgetView).getLastEvaluatedJavascript()));
        // The main activity is taken through pause, stop and destroy so it does not linger into
        // later tests.
        main.pause().stop().destroy();
    }

    @Test
    public void roomIsSharedWithItsShareInfoAndSynced() throws Exception {
        final long liveId = publishedRoom("Shared talk");
        final LiveStudioActivity activity = open(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Shared talk".equals(text(activity, R.id.live_studio_name));
            }
        });
        // Share info loads asynchronously after the click, and the provider exists only once it
        // has arrived.
        activity.findViewById(R.id.live_studio_share).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getShareProvider() != null;
            }
        });
        // The title and link come from the room's share info on the server.
        HashMap<String, String> data = activity.getShareProvider().getShareData(1);
        assertEquals("Shared talk", data.get("title"));
        // The link is expected to be the server's live page for this id, and titleUrl the same
        // link.
        assertEquals("http://127.0.0.1/live/" + liveId, data.get("url"));
        assertEquals(data.get("url"), data.get("titleUrl"));

        // Syncs two ids, one real and the unknown 99999; the response holds only the real one, so
        // the count is 1 and its name is the title.
        NetworkScene369 sync = new NetworkScene369();
        SyncLivesRequest request = (SyncLivesRequest) sync.buildRequest();
        request.liveIds = Arrays.asList(liveId, 99999L);
        // CoreServiceRig.send returns the end codes; index 1 is 0 on success.
        assertEquals(0, CoreServiceRig.send(LizhiCore.getDispatcher(), sync)[1]);
        assertEquals(1, sync.getResponseScene().response.getLivesCount());
        assertEquals("Shared talk", sync.getResponseScene().response.getLives(0).getName());

        // Recommending from an unknown live is expected to end with error code 1.
        NetworkScene4611 recommend = new NetworkScene4611();
        ((RecommendLiveMediaCardsRequest) recommend.buildRequest()).liveId = 99999L;
        assertEquals(1, CoreServiceRig.send(LizhiCore.getDispatcher(), recommend)[1]);
    }

    @Test
    public void channelHeaderShowsItsAnchorAndLiveState() throws Exception {
        final long liveId = publishedRoom("Channel");
        LiveStudioActivity activity = open(liveId);
        // The header is attached to the activity's content view so its lookups and visibility
        // changes act as in a shown view; it is removed at the end.
        ChannelLiveHeaderView header = new ChannelLiveHeaderView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(header);
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // The 4623 listener is added before setUserName, since that call starts the relation
        // request and an earlier end would be missed.
        LizhiCore.getNetCore().addNetSceneEndListener(4623, ends);
        UserPlus anchor = new UserPlus();
        anchor.user.userId = anchorId;
        anchor.user.name = "Anchor";
        header.setUserName(anchor);
        assertEquals("Anchor", ((TextView) header.findViewById(R.id.live_head_name)).getText().toString());
        assertEquals(0, ends.await(60)[1]);
        // With no relation stored yet, the follow button stays visible.
        assertEquals(View.VISIBLE, header.findViewById(R.id.channel_live_head_subscribe).getVisibility());

        // Status 1 shows the counts (12 online, 30 members); status -1 shows the ended text
        // instead.
        header.updateLiveStatus(1, 0, 12, 30);
        assertEquals("12 online, 30 members", ((TextView) header.findViewById(R.id.live_status_and_num)).getText().toString());
        header.updateLiveStatus(-1, 0, 12, 30);
        assertEquals(activity.getString(R.string.live_is_end), ((TextView) header.findViewById(R.id.live_status_and_num)).getText().toString());

        // Once the listener follows the anchor, the subscribe success hides the follow button.
        LizhiCore.getNetCore().send(new FollowUserScene(1, anchorId));
        // The follow is awaited until relation storage holds flag 1 from the listener to the
        // anchor; only then is the subscribe event posted, and it must hide the button at once.
        waitFor(() -> UsersRelationStorage.getInstance().getRelation(listenerId, anchorId) != null
                && UsersRelationStorage.getInstance().getRelation(listenerId, anchorId).flag == 1L);
        EventBus.getDefault().post(new SubscribeSuccessEvent(anchorId));
        assertEquals(View.GONE, header.findViewById(R.id.channel_live_head_subscribe).getVisibility());
        ((ViewGroup) header.getParent()).removeView(header);
    }
}
