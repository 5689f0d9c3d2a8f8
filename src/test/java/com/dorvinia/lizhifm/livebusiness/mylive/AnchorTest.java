/*
 * Exercises the anchor side of live against a local backend with two accounts. setUp signs them up
 * in turn, so the second is signed in when a test begins, and tests switch between them with as,
 * which logs in again. publish drives the prepare page and builds the studio from the started
 * intent, and started drains started intents to find a wanted screen. waitFor and send poll the
 * main looper against a 60 s deadline, and server results are read back through the AnchorOps
 * area.
 */
package com.dorvinia.lizhifm.livebusiness.mylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveCallListModel;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveMainDataModel;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveActivitiesWebView;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunData;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunSeatContainerView;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeSeatStateScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.EditBulletinActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.LiveTagActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveFansMedalListActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveListActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.AnchorOps;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.LiveOps;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J61-J64, the anchor's side of live, from the app's start against the backend stand-in: lives
 * published through the prepare page, PKs invited from the studio's PK page (J79's
 * configNativeLivePk from the studio's web widget), fun mode seats in the studio.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest {

    private BackendStandIn server;
    private AnchorOps anchor;
    private static final String ALICE_PHONE = "13800000061";
    private static final String BOB_PHONE = "13800000062";
    /**
     * Static because the static helper as compares against them; setUp overwrites both for every
     * test.
     */
    private static long alice;
    private static long bob;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        anchor = server.area(AnchorOps.class);
        alice = CoreServiceRig.signIn(ALICE_PHONE, "alice-digest");
        bob = CoreServiceRig.signIn(BOB_PHONE, "bob-digest");
    }

    @After
    public void tearDown() {
        PkStateManager.getInstance().release();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /** Logs the given user in again, so that the stored session is theirs. */
    private static void as(long uid) throws InterruptedException {
        // Any uid other than alice logs in as the second account, so an unknown id acts as bob.
        if (uid == alice) {
            CoreServiceRig.logIn(ALICE_PHONE, "alice-digest");
        } else {
            CoreServiceRig.logIn(BOB_PHONE, "bob-digest");
        }
    }

    /**
     * Polls like LiveRoomTest.waitFor: up to 60 s, with the main looper idled before each 20 ms
     * sleep, and the condition asserted once more at the end.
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
     * A PkInfo holding only the id, enough to accept a PK whose id the test already knows.
     */
    private static PkInfo pkInfo(long pkId) {
        PkInfo info = new PkInfo();
        info.pkId = pkId;
        return info;
    }

    /** Sends a scene through the app's net core; returns (errType, errCode). */
    private static int[] send(NetScene scene, int op) throws Exception {
        // The recorder is registered before the send so the end cannot be missed, and removed
        // afterwards so later sends of the same op are not recorded here.
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        NetCoreManager.getCore().addNetSceneEndListener(op, recorder);
        NetCoreManager.getCore().send(scene);
        long until = System.currentTimeMillis() + 60000L;
        Object[] end = null;
        while (end == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            end = recorder.ends.poll();
            Thread.sleep(20);
        }
        NetCoreManager.getCore().removeNetSceneEndListener(op, recorder);
        // If nothing ended within 60 s, end is still null and this line throws
        // NullPointerException instead of returning.
        return new int[]{(Integer) end[0], (Integer) end[1]};
    }

    /** Publishes a live through the prepare page and opens its studio. */
    private static ActivityController<MyLiveStudioActivity> publish(String title) throws Exception {
        ReadOrWriteLiveListActivity prepare = Robolectric.buildActivity(ReadOrWriteLiveListActivity.class,
                ReadOrWriteLiveListActivity.intentFor(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        type(prepare, R.id.live_viewstub_live_hit_layout, title);
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        // The controller comes back set up but not destroyed, and destroying it is left to the
        // caller.
        return Robolectric.buildActivity(MyLiveStudioActivity.class, started(MyLiveStudioActivity.class)).setup();
    }

    /** The next screen of the given class that the app started. */
    private static Intent started(Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        // Each poll drains all started activities and keeps the last one of the wanted class; the
        // others are dropped for good.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Opens the anchor's studio of a live again. */
    private static MyLiveStudioActivity studio(long liveId) {
        // Opens the studio directly by live id, without publishing again.
        return Robolectric.buildActivity(MyLiveStudioActivity.class,
                MyLiveStudioActivity.intentFor(RuntimeEnvironment.getApplication(), liveId, null)).setup().get();
    }

    /** The PK a page invites: one receiver, with their live. */
    private static JSONObject invitation(long uid, long liveId) throws Exception {
        // Builds {"receivers":[{"uid":…,"liveId":…}]}; the refused-invite test adds pkId to it.
        return new JSONObject().put("receivers", new JSONArray().put(new JSONObject().put("uid", uid).put("liveId", liveId)));
    }

    /**
     * True when the button is visible and, unless textId is 0, shows that string; 0 checks
     * visibility only.
     */
    private static boolean shows(LivePkActivity page, int buttonId, int textId) {
        TextView button = (TextView) page.findViewById(buttonId);
        return button.getVisibility() == android.view.View.VISIBLE
                && (textId == 0 || page.getString(textId).equals(button.getText().toString()));
    }

    @Test
    public void pkInvitedFromTheStudioPageIsAcceptedAndRunsForTheInviter() throws Exception {
        // Bob publishes first and his studio is destroyed, leaving his live on the server for
        // Alice to invite.
        as(bob);
        ActivityController<MyLiveStudioActivity> bobs = publish("Bob's night");
        final long bobLive = bobs.get().getLiveId();
        bobs.destroy();
        as(alice);
        ActivityController<MyLiveStudioActivity> alices = publish("Alice's night");
        final long aliceLive = alices.get().getLiveId();

        // The studio's web widget asks, through the JS bridge, for a PK with Bob's live.
        LiveActivitiesWebView widget = (LiveActivitiesWebView) ((ViewGroup) alices.get().getH5ContainerView()).getChildAt(0);
        WebView web = widget.systemWebView;
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "lizhi://dispatch"));
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(new JSONArray().put(new JSONObject()
                .put("func", "configNativeLivePk").put("params", invitation(bob, bobLive)).put("callbackId", "cb1")).toString());
        // The reply to cb1 is a JSON string inside a JS string literal, hence the double escaping.
        assertEquals("javascript:LizhiJSBridge._handleMessageFromApp(\"cb1\",\"{\\\"status\\\":\\\"success\\\"}\")",
                shadow.getLastEvaluatedJavascript());
        // Built from the intent the bridge call started; once the invite is made, its cancel
        // button reads cancel-invite.
        final LivePkActivity page = Robolectric.buildActivity(LivePkActivity.class, started(LivePkActivity.class)).setup().get();
        waitFor(() -> shows(page, R.id.pk_cancel_match_btn, R.string.live_pk_cancel_invite));
        // The server's record of Alice's invite must name Bob's live as receiver and hers as
        // creator.
        final AnchorOps.Pk made = anchor.pkInvitedBy(alice);
        assertEquals(bobLive, made.receiverLiveId);
        assertEquals(aliceLive, made.creatorLiveId);
        page.finish();
        alices.destroy();

        // Bob's studio syncs: his PKs (the PK list message the invite made) reach him, and he
        // accepts the invite.
        as(bob);
        studio(bobLive);
        final PkStateManager pk = PkStateManager.getInstance();
        // Syncing Bob's studio brings the one invite, and accepting it moves the server's PK to
        // state 3.
        waitFor(() -> pk.getInvitingPkList().size() == 1);
        pk.invitePk(pk.getInvitingPkList().get(0));
        waitFor(() -> made.state == 3);

        as(alice);
        studio(aliceLive);
        // PkStateManager is a singleton, so Alice's studio sees it inactive until refreshLatestPk
        // fetches the accepted PK, whose channel is pk-<id>.
        assertFalse(pk.isPkActive());
        pk.refreshLatestPk();
        waitFor(pk::isPkActive);
        assertEquals("pk-" + made.pkId, pk.getCurrentChannel().channelId);
    }

    @Test
    public void invitesTheServerCannotMakeAreRefusedAndACancelledOneCannotBeAccepted() throws Exception {
        as(bob);
        final long bobLive = publish("Bob's night").get().getLiveId();
        as(alice);
        final MyLiveStudioActivity alices = publish("Alice's night").get();
        final long aliceLive = alices.getLiveId();
        // Alice's own live cannot be invited: the panel offers to close or invite again.
        final LivePkActivity own = Robolectric.buildActivity(LivePkActivity.class,
                LivePkActivity.intentFor(alices, invitation(alice, aliceLive).toString())).setup().get();
        // Inviting her own live makes the page offer once-more and close, and the server records
        // no PK from alice.
        waitFor(() -> shows(own, R.id.pk_once_more_btn, 0) && shows(own, R.id.pk_close_btn, 0));
        own.findViewById(R.id.pk_close_btn).performClick();
        assertTrue(own.isFinishing());
        assertEquals(null, anchor.pkInvitedBy(alice));

        // Bob's live is invited; Alice cancels from the panel, and Bob's accept is told so.
        final LivePkActivity page = Robolectric.buildActivity(LivePkActivity.class,
                LivePkActivity.intentFor(alices, invitation(bob, bobLive).toString())).setup().get();
        waitFor(() -> shows(page, R.id.pk_cancel_match_btn, R.string.live_pk_cancel_invite));
        // Cancelling moves the server's PK to state 1 and the page back to once-more.
        page.findViewById(R.id.pk_cancel_match_btn).performClick();
        final AnchorOps.Pk made = anchor.pkInvitedBy(alice);
        waitFor(() -> made.state == 1 && shows(page, R.id.pk_once_more_btn, 0));
        PkStateManager pk = PkStateManager.getInstance();
        // Clears Alice's PK state before the same singleton acts for Bob.
        pk.release();

        as(bob);
        // Bob accepts the cancelled PK by id; the app shows the inviter-cancelled toast and the
        // server state stays 1.
        pk.enterLive(bobLive);
        pk.invitePk(pkInfo(made.pkId));
        final String cancelled = RuntimeEnvironment.getApplication().getString(R.string.live_pk_inviter_cancel);
        waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, made.state);
    }

    @Test
    public void aRefusedInviteOfThePagesPkShowsTheRefusal() throws Exception {
        as(bob);
        MyLiveStudioActivity bobs = publish("Bob's night").get();
        // The page's PK has an id the server does not keep and Bob's own live, which it cannot invite.
        final LivePkActivity page = Robolectric.buildActivity(LivePkActivity.class,
                LivePkActivity.intentFor(bobs, invitation(bob, bobs.getLiveId()).put("pkId", 99L).toString())).setup().get();
        // With pkId 99 added and Bob's own live as receiver, the page shows close and once-more
        // with their texts and no cancel button.
        waitFor(() -> shows(page, R.id.pk_close_btn, R.string.live_pk_close)
                && shows(page, R.id.pk_once_more_btn, R.string.live_pk_once_more));
        assertFalse(shows(page, R.id.pk_cancel_match_btn, 0));
    }

    @Test
    public void funModeSeatTakenIsShownInTheStudioAndTeamWarIsTheAnchorsOnly() throws Exception {
        as(alice);
        ActivityController<MyLiveStudioActivity> published = publish("Fun night");
        final long liveId = published.get().getLiveId();
        published.destroy();
        as(bob);
        // Bob, who is not the anchor, sends op 4652 for Alice's live, and the server answers with
        // error code 1.
        assertEquals(1, send(new FunModeSeatStateScene(liveId, 1, 1), 4652)[1]);
        as(alice);
        MyLiveFunActivity settings = Robolectric.buildActivity(MyLiveFunActivity.class,
                MyLiveFunActivity.intentFor(RuntimeEnvironment.getApplication(), liveId, null)).setup().get();
        // Opening the team war panel and flipping its switch should set the server room's teamWar
        // to 1.
        settings.findViewById(R.id.fun_mode_team_war).performClick();
        settings.findViewById(R.id.live_fun_team_war_switch).performClick();
        final AnchorOps.FunRoom room = anchor.funRoom(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return room.teamWar == 1;
            }
        });

        // Seat 2 is given to bob on the server before the studio opens, so its first fetch holds
        // one taken seat.
        anchor.takeSeat(liveId, 2, bob);
        final MyLiveStudioActivity studio = studio(liveId);
        final FunSeatContainerView seatView = (FunSeatContainerView) studio.findViewById(R.id.live_fun_seats_container);
        final RecyclerView seats = seatView.getmRecyclerView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return seats.getAdapter().getItemCount() == 1;
            }
        });
        // The row is created and bound through the adapter directly; as the anchor sees it, it
        // shows the report button and hides the start-check text.
        RecyclerView.ViewHolder seat = seats.getAdapter().createViewHolder(seats, 0);
        seats.getAdapter().bindViewHolder(seat, 0);
        assertEquals(android.view.View.VISIBLE, seat.itemView.findViewById(R.id.net_checker_report_btn).getVisibility());
        assertEquals(android.view.View.GONE, seat.itemView.findViewById(R.id.tv_start_check).getVisibility());
        // Once laid out, the studio gives the seats' height (what its web widgets are placed below).
        waitFor(() -> studio.getFunModeSeatViewHeight() > 0);
        // The height is 0 until layout, so it is awaited before being compared with the seat
        // view's own height.
        assertEquals(seatView.getHeight(), studio.getFunModeSeatViewHeight());
        // The manager's cached data must match the server: fun mode on, one seat numbered 2 held
        // by bob, team war state 1.
        LiveFunData data = FunModeManager.getInstance().getFunData();
        assertTrue(FunModeManager.getInstance().isFunModeOn());
        assertEquals(2, data.seats.get(0).seat);
        assertEquals(bob, data.seats.get(0).userId);
        assertEquals(1, data.teamWar.state);
    }

    /**
     * Each prepare-page row holds its own interpret_edit_text, and rowId picks the row.
     */
    private static void type(android.app.Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.interpret_edit_text)).setText(text);
    }

    @Test
    public void preparedLiveOpensTheStudioWithItsTitleAndItsBulletinIsSaved() throws Exception {
        as(alice);
        ReadOrWriteLiveListActivity prepare = Robolectric.buildActivity(ReadOrWriteLiveListActivity.class,
                ReadOrWriteLiveListActivity.intentFor(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        // A title of only spaces is refused with the empty-title toast, and no live is published.
        type(prepare, R.id.live_viewstub_live_hit_layout, "  ");
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        assertEquals(prepare.getString(R.string.read_or_write_live_title_empty), ShadowToast.getTextOfLatestToast());

        type(prepare, R.id.live_viewstub_live_hit_layout, "Evening talk");
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        final ShadowActivity app = shadowOf(prepare);
        final Intent[] started = new Intent[1];
        // Here the intent is peeked from the prepare activity rather than drained from the
        // application.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = app.peekNextStartedActivity();
                return started[0] != null;
            }
        });
        MyLiveStudioActivity studio = Robolectric.buildActivity(MyLiveStudioActivity.class, started[0]).setup().get();
        assertEquals("Evening talk", ((TextView) studio.findViewById(R.id.my_live_studio_title)).getText().toString());
        final long liveId = studio.getLiveId();
        // The typed title must also be the room's name on the server.
        assertEquals("Evening talk", server.area(LiveOps.class).room(liveId).name);
        // Once the live's share info has come, the share button offers the share platforms.
        ShadowAlertDialog.reset();
        // The dialog record was reset just before, so only a dialog from this click counts; the
        // click repeats each poll until share info has arrived and a dialog opens.
        waitFor(() -> {
            studio.findViewById(R.id.my_live_studio_share).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });

        final EditBulletinActivity edit = Robolectric.buildActivity(EditBulletinActivity.class,
                EditBulletinActivity.intentFor(studio, liveId, null)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_bulletin_text)).setText("");
        // An empty bulletin is refused with a toast; a non-empty one is saved on the server,
        // returned under KEY_BULLETIN and finishes the page.
        edit.findViewById(R.id.edit_bulletin_save).performClick();
        assertEquals(edit.getString(R.string.edit_bulletin_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_bulletin_text)).setText("Songs at nine");
        edit.findViewById(R.id.edit_bulletin_save).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("Songs at nine", anchor.bulletin(liveId));
        assertEquals("Songs at nine", shadowOf(edit).getResultIntent().getStringExtra(EditBulletinActivity.KEY_BULLETIN));
    }

    @Test
    public void callInRequestIsListed() throws Exception {
        as(alice);
        ActivityController<MyLiveStudioActivity> published = publish("Call-in hour");
        final long liveId = published.get().getLiveId();
        published.destroy();
        as(bob);
        final List<Object> replies = new ArrayList<Object>();
        // Bob asks for the live's main data with alice as anchor; this is expected to put him in
        // the call list read next, and the test waits for one reply before switching.
        new LiveMainDataModel().getMainRemoteLiveData(liveId, null, alice, 0, 0).subscribe(new Consumer<Object>() {
            public void accept(Object reply) {
                replies.add(reply);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return replies.size() == 1;
            }
        });
        as(alice);
        new LiveCallListModel().getCallListData(alice, 0, false).subscribe(new Consumer<Object>() {
            public void accept(Object reply) {
                replies.add(reply);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return replies.size() == 2;
            }
        });
        // The second reply is Alice's call list, and bob must be its only user.
        LZCallPtlbuf.ResponseUserCallList list = (LZCallPtlbuf.ResponseUserCallList) replies.get(1);
        assertEquals(1, list.getUsersCount());
        assertEquals(bob, list.getUsers(0).getId());

    }

    @Test
    public void anchorChoosesATagAndNamesItsFansMedal() throws Exception {
        // The tag exists on the server before the page opens, so there is one row; clicking
        // selects it and the list still holds one row.
        anchor.addLiveTag(7L, "Music");
        as(alice);
        final LiveTagActivity tags = Robolectric.buildActivity(LiveTagActivity.class).setup().get();
        final LinearLayout rows = (LinearLayout) tags.findViewById(R.id.live_tag_parent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 1;
            }
        });
        rows.getChildAt(0).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 1 && rows.getChildAt(0).isSelected();
            }
        });

        // With no fans the empty view shows; the edit button opens a dialog whose positive button
        // saves the medal name, after which the list holds one item.
        final MyLiveFansMedalListActivity medals = Robolectric.buildActivity(MyLiveFansMedalListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return medals.findViewById(R.id.empty_my_fans_view).getVisibility() == android.view.View.VISIBLE;
            }
        });
        medals.findViewById(R.id.live_my_fans_medal_edite).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.my_live_fans_medal_name_input)).setText("Night owls");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        final RecyclerView list = (RecyclerView) medals.findViewById(R.id.live_my_fans_medal_recyclerView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }
}
