package com.dorvinia.lizhifm.livebusiness.mylive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveCallListModel;
import com.dorvinia.lizhifm.livebusiness.common.models.impl.LiveMainDataModel;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunData;
import com.dorvinia.lizhifm.livebusiness.funmode.presenters.FunModePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunModeView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.MyLiveFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunSeatContainerView;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.FunModeSeatStateScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.EditBulletinActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.LiveTagActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveFansMedalListActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveListActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.liveutilities.VoiceConnectEngine;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.AnchorOps;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.LiveOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * J61-J64, the anchor's side of live, from the app's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTest {

    private BackendStandIn server;
    private AnchorOps anchor;
    private static final String ALICE_PHONE = "13800000061";
    private static final String BOB_PHONE = "13800000062";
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
        SessionManager.getSessionDBHelper().clearSession();
        server.stop();
    }

    /** Logs the given user in again, so that the stored session is theirs. */
    private static void as(long uid) throws InterruptedException {
        if (uid == alice) {
            CoreServiceRig.logIn(ALICE_PHONE, "alice-digest");
        } else {
            CoreServiceRig.logIn(BOB_PHONE, "bob-digest");
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 15000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static PkInfo pkInfo(long pkId) {
        PkInfo info = new PkInfo();
        info.pkId = pkId;
        return info;
    }

    /** Sends a scene through the app's net core; returns (errType, errCode). */
    private static int[] send(NetScene scene, int op) throws Exception {
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        NetCoreManager.getCore().addNetSceneEndListener(op, recorder);
        NetCoreManager.getCore().send(scene);
        long until = System.currentTimeMillis() + 15000L;
        Object[] end = null;
        while (end == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            end = recorder.ends.poll();
            Thread.sleep(20);
        }
        NetCoreManager.getCore().removeNetSceneEndListener(op, recorder);
        return new int[]{(Integer) end[0], (Integer) end[1]};
    }

    @Test
    public void pkInviteAcceptedReachesTheInvitersState() throws Exception {
        final long pkId = anchor.preparePk(alice, 51L, bob, 52L, 2);
        as(alice);
        final PkStateManager pk = PkStateManager.getInstance();
        pk.enterLive(51L);
        pk.invitePk(pkInfo(pkId));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return anchor.pk(pkId).state == 2;
            }
        });
        pk.release();

        as(bob);
        pk.enterLive(52L);
        pk.invitePk(pkInfo(pkId));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return anchor.pk(pkId).state == 3;
            }
        });
        pk.release();

        as(alice);
        pk.enterLive(51L);
        assertFalse(pk.isPkActive());
        pk.refreshLatestPk();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pk.isPkActive();
            }
        });
        assertEquals("pk-" + pkId, pk.getCurrentChannel().channelId);
    }

    @Test
    public void acceptingACancelledPkToldTheInviterCancelled() throws Exception {
        final long pkId = anchor.preparePk(alice, 51L, bob, 52L, 2);
        as(alice);
        PkStateManager pk = PkStateManager.getInstance();
        pk.enterLive(51L);
        pk.invitePk(pkInfo(pkId));
        pk.cancelPk(pkInfo(pkId));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return anchor.pk(pkId).state == 1;
            }
        });
        pk.release();

        as(bob);
        pk.enterLive(52L);
        pk.invitePk(pkInfo(pkId));
        final String cancelled = RuntimeEnvironment.getApplication().getString(R.string.live_pk_inviter_cancel);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cancelled.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, anchor.pk(pkId).state);
    }

    @Test
    public void funModeSeatTakenIsShownAndTeamWarIsTheAnchorsOnly() throws Exception {
        long liveId = server.area(LiveOps.class).openRoom(alice, "Alice", "Fun night", "http://127.0.0.1/s.m3u8");
        as(bob);
        assertEquals(1, send(new FunModeSeatStateScene(liveId, 1, 1), 4652)[1]);
        as(alice);
        MyLiveFunActivity settings = Robolectric.buildActivity(MyLiveFunActivity.class,
                MyLiveFunActivity.intentFor(RuntimeEnvironment.getApplication(), liveId, null)).setup().get();
        settings.findViewById(R.id.fun_mode_team_war).performClick();
        settings.findViewById(R.id.live_fun_team_war_switch).performClick();
        final AnchorOps.FunRoom room = anchor.funRoom(liveId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return room.teamWar == 1;
            }
        });

        anchor.takeSeat(liveId, 2, bob);
        as(bob);
        FunModeView funMode = new FunModeView(RuntimeEnvironment.getApplication(), liveId, false);
        new FunModePresenter(funMode, liveId).requestFunModeData();
        final RecyclerView seats = ((FunSeatContainerView) funMode.getSeatView()).getmRecyclerView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return seats.getAdapter().getItemCount() == 1;
            }
        });
        RecyclerView.ViewHolder seat = seats.getAdapter().createViewHolder(seats, 0);
        seats.getAdapter().bindViewHolder(seat, 0);
        assertEquals(android.view.View.VISIBLE, seat.itemView.findViewById(R.id.net_checker_report_btn).getVisibility());
        assertEquals(android.view.View.GONE, seat.itemView.findViewById(R.id.tv_start_check).getVisibility());
        LiveFunData data = FunModeManager.getInstance().getFunData();
        assertTrue(FunModeManager.getInstance().isFunModeOn());
        assertEquals(2, data.getCurrentSeat().seat);
        assertEquals(1, data.teamWar.state);
    }

    private static void type(android.app.Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.interpret_edit_text)).setText(text);
    }

    @Test
    public void preparedLiveOpensTheStudioWithItsTitleAndItsBulletinIsSaved() throws Exception {
        as(alice);
        ReadOrWriteLiveListActivity prepare = Robolectric.buildActivity(ReadOrWriteLiveListActivity.class,
                ReadOrWriteLiveListActivity.intentFor(RuntimeEnvironment.getApplication(), null, null)).setup().get();
        type(prepare, R.id.live_viewstub_live_hit_layout, "  ");
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        assertEquals(prepare.getString(R.string.read_or_write_live_title_empty), ShadowToast.getTextOfLatestToast());

        type(prepare, R.id.live_viewstub_live_hit_layout, "Evening talk");
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        final ShadowActivity app = shadowOf(prepare);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                started[0] = app.peekNextStartedActivity();
                return started[0] != null;
            }
        });
        MyLiveStudioActivity studio = Robolectric.buildActivity(MyLiveStudioActivity.class, started[0]).setup().get();
        assertEquals("Evening talk", ((TextView) studio.findViewById(R.id.my_live_studio_title)).getText().toString());
        final long liveId = studio.getLiveId();
        assertEquals("Evening talk", server.area(LiveOps.class).room(liveId).name);
        // Once the live's share info has come, the share button offers the share platforms.
        ShadowAlertDialog.reset();
        waitFor(() -> {
            studio.findViewById(R.id.my_live_studio_share).performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });

        final EditBulletinActivity edit = Robolectric.buildActivity(EditBulletinActivity.class,
                EditBulletinActivity.intentFor(studio, liveId, null)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_bulletin_text)).setText("");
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
    public void callInRequestIsListedAndTheVoiceEngineReportsTheJoin() throws Exception {
        long liveId = server.area(LiveOps.class).openRoom(alice, "Alice", "Call-in hour", "http://127.0.0.1/s.m3u8");
        as(bob);
        final List<Object> replies = new ArrayList<Object>();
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
        LZCallPtlbuf.ResponseUserCallList list = (LZCallPtlbuf.ResponseUserCallList) replies.get(1);
        assertEquals(1, list.getUsersCount());
        assertEquals(bob, list.getUsers(0).getId());

        final int[] joined = new int[1];
        VoiceConnectEngine engine = new VoiceConnectEngine();
        engine.setLiveLinkListener((LiveLinkCallListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{LiveLinkCallListener.class}, new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) {
                        if (method.getName().equals("onJoinChannelSuccess")) {
                            joined[0] = (Integer) args[0];
                        }
                        return null;
                    }
                }));
        engine.joinLiveChannel("call-" + liveId, (int) bob);
        engine.onJoinChannelSuccess("call-" + liveId, (int) bob, 0);
        assertEquals((int) bob, joined[0]);
    }

    @Test
    public void anchorChoosesATagAndNamesItsFansMedal() throws Exception {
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
