package com.dorvinia.lizhifm.socialbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.RouterServiceRegistry;
import com.dorvinia.lizhifm.common.base.router.provider.follow.IFollowModuleService;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.SocialEntrance;
import com.dorvinia.lizhifm.common.base.views.adapters.ItemListAdapter;
import com.dorvinia.lizhifm.socialbusiness.message.views.items.SocialEntranceItem;
import com.dorvinia.lizhifm.socialbusiness.message.views.provider.SocialEntranceItemViewProvider;
import com.dorvinia.lizhifm.common.scene.FollowUserScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.RemoveProgramCommentRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene149;
import com.dorvinia.lizhifm.network.response.SendMsgResponse;
import com.dorvinia.lizhifm.network.scene.CommentListScene;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetQunInfoRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.PreviewImageRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.ReplyVoiceCommentRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.SendMsgRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.UpdateQunInfoRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.CreateQunResponse;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetQunInfoResponse;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.CreateQunReqResp;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.GetQunInfoReqResp;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.PreviewImageReqResp;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.ReplyVoiceCommentReqResp;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.SendMsgReqResp;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.UpdateQunInfoReqResp;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.CommentCache;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * J49-J53 through the app's NetCore against the stand-in: group chats kept by the server, a
 * chat message sent by op 192, a follow stored and shown in the followed users' grid, the social
 * entrance card's action, and a voice comment reply listed and removed only by its author.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialOpsTest {

    /**
     * The backend for the current test, used to read what it recorded through area() and stopped
     * in tearDown.
     */
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        // The rig starts a new server together with the app before every test.
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        // The logout comes first, while the server is still up.
        LizhiCore.logout();
        // The next test's app start registers the IM manager with EventBus again in this same
        // process, so it is taken off here.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    /**
     * Every account uses the same password digest; the rig's signIn returns the new user's id,
     * which later requests and assertions compare against.
     */
    private static long signIn(String phone) throws InterruptedException {
        return CoreServiceRig.signIn(phone, "password-digest");
    }

    /** Sends a request holder through the app's dispatcher; its parsed reply. */
    @SuppressWarnings("unchecked")
    private static <T> T send(BaseSceneReqResp reqResp) throws InterruptedException {
        // The rig's end array carries the finished request holder at index 2; its response is a
        // ProtoScene whose parsed protobuf sits in the response field.
        Object[] end = CoreServiceRig.send(LizhiCore.getDispatcher(), reqResp);
        // The unchecked cast takes its type from the caller's assignment or cast, so a mismatch
        // surfaces as a ClassCastException at the call site rather than here.
        return (T) ((ProtoScene) ((ITReqResp) end[2]).getResponse()).response;
    }

    /** Sends a scene through the app's NetCore; (errType, errCode) of its end. */
    private static Object[] run(NetScene scene) throws InterruptedException {
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // The listener is registered before the send so the end cannot arrive before anyone is
        // listening.
        NetCoreManager.getCore().addNetSceneEndListener(scene.getType(), ends);
        NetCoreManager.getCore().send(scene);
        Object[] end = ends.await(60);
        // Removing the listener stops later scenes of the same type from reaching this recorder;
        // the returned array has the error code at index 1.
        NetCoreManager.getCore().removeNetSceneEndListener(scene.getType(), ends);
        return end;
    }

    private static LZSNSBusinessPtlbuf.ResponseGetQunInfo qunInfo(long qunId) throws InterruptedException {
        // buildRequest gives the request object this holder will send, so its fields must be
        // filled before send is called.
        GetQunInfoReqResp info = new GetQunInfoReqResp();
        ((GetQunInfoRequest) info.buildRequest()).qunId = qunId;
        return send(info);
    }

    private static int rename(long qunId, String name) throws InterruptedException {
        UpdateQunInfoReqResp update = new UpdateQunInfoReqResp();
        UpdateQunInfoRequest request = (UpdateQunInfoRequest) update.buildRequest();
        request.qunId = qunId;
        request.name = name;
        request.description = "Weekend walks";
        // The reply code is 0 on success; the test below expects 2 when a plain member tries the
        // rename.
        return ((LZSNSBusinessPtlbuf.ResponseUpdateQunInfo) send(update)).getRcode();
    }

    @Test
    public void groupIsCreatedJoinedThroughTheSocialServiceAndReadBack() throws Exception {
        signIn("86-13700000001");
        CreateQunReqResp create = new CreateQunReqResp();
        // The group belongs to the first account, which is the one signed in at this point.
        long qunId = ((LZSNSBusinessPtlbuf.ResponseCreateQun) send(create)).getQunId();
        assertEquals(0, rename(qunId, "Hikers"));

        signIn("86-13700000002");
        // The join goes out as the second account, because it signed in last.
        Object[] joined = run(ModuleServiceUtil.SocialService.socialModuleService.getITJoinOrExitQunScene(qunId, 1));
        assertEquals(0, joined[1]);

        LZSNSBusinessPtlbuf.ResponseGetQunInfo info = qunInfo(qunId);
        assertEquals("Hikers", info.getName());
        // Two members means the creator plus the member who just joined.
        assertEquals(2, info.getMemberCount());
        assertEquals(3, info.getRole());
        // a plain member may not rename the group; an unknown group is refused
        assertEquals(2, rename(qunId, "Mine"));
        // Adding 1000 to the id gives one the server never handed out.
        assertEquals(1, qunInfo(qunId + 1000).getRcode());
    }

    @Test
    public void chatMessageIsSentToAUserAndRefusedForAnUnknownOne() throws Exception {
        long alice = signIn("86-13700000003");
        signIn("86-13700000004");
        SendMsgReqResp send = new SendMsgReqResp();
        SendMsgRequest request = (SendMsgRequest) send.buildRequest();
        request.userIds = Arrays.asList(alice);
        request.rawData = "{\"text\":\"hi\"}";
        // The local variable's type picks the protobuf class the generic send casts to.
        com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf.ResponseSendMsg reply = send(send);
        assertEquals(0, reply.getRcode());
        assertTrue(reply.getMsgId() > 0);
        // The server records each target as the user id followed by "@user", so a user 42 would
        // show up as "42@user" in the second field of the first recorded message.
        assertEquals(alice + "@user", server.area(com.dorvinia.lizhifm.stubserver.SocialOps.class).sentMessages().get(0)[1]);

        SendMsgReqResp unknown = new SendMsgReqResp();
        ((SendMsgRequest) unknown.buildRequest()).userIds = Arrays.asList(alice + 500);
        assertEquals(2, ((com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf.ResponseSendMsg) send(unknown)).getRcode());
        // an image preview needs the image's address
        PreviewImageReqResp preview = new PreviewImageReqResp();
        ((PreviewImageRequest) preview.buildRequest()).url = "";
        assertEquals(1, ((LZSNSBusinessPtlbuf.ResponsePreviewImage) send(preview)).getRcode());
    }

    @Test
    public void followIsStoredAndShownInTheFollowedUsersGrid() throws Exception {
        long bob = signIn("86-13700000005");
        long alice = signIn("86-13700000006");
        // an unknown user is not followed
        assertEquals(1, run(new FollowUserScene(1, bob + 500))[1]);
        // A refused follow leaves nothing in relation storage for that pair.
        assertNull(UsersRelationStorage.getInstance().getRelation(alice, bob + 500));
        // The scene stores the relation, then tells the live module's service (not in this
        // branch), so the stored relation is awaited rather than the scene's end.
        NetCoreManager.getCore().send(new FollowUserScene(1, bob));
        long until = System.currentTimeMillis() + 60000L;
        // Idling the main looper on each round lets posted callbacks run; the loop gives up after
        // 60 seconds and lets the assertion below report the result.
        while (UsersRelationStorage.getInstance().getRelation(alice, bob) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1L, UsersRelationStorage.getInstance().getRelation(alice, bob).flag);

        IFollowModuleService follow = RouterServiceRegistry.getInstance().getService(IFollowModuleService.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment comes from the service registered for IFollowModuleService and is hosted in
        // a bare FragmentActivity under the content root; commitNow attaches it at once, so
        // getView can be searched right away.
        Fragment page = follow.getFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView grid = null;
        until = System.currentTimeMillis() + 60000L;
        // The grid fills asynchronously, so the loop searches again after every idle until a
        // RecyclerView with at least one item turns up.
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            grid = findRecycler(page.getView());
            if (grid != null && grid.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // Until it is measured and laid out, a RecyclerView attaches no child views and
        // getChildAt(0) would be null; a 1080 by 1920 pass is enough to bind the first row.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // The row shows the followed user's phone number in the view with this id.
        TextView name = (TextView) grid.getChildAt(0).findViewById(com.dorvinia.lizhifm.R.id.country_code_list_view);
        assertEquals("86-13700000005", name.getText().toString());
    }

    @Test
    public void socialEntranceCardRunsItsActionAndAsksForAnUpdateForATypeItCannotOpen() {
        // The first entry is an action card whose action JSON holds a type and a URL; the second
        // has type 9 and an empty action, which the provider treats as a type it cannot open.
        SocialEntrance entrance = new SocialEntrance();
        entrance.title = "Party";
        entrance.text = "Join the party";
        entrance.action = "{\"type\":7,\"url\":\"http://127.0.0.1/party\"}";
        entrance.type = SocialEntrance.TYPE_ACTION;
        SocialEntrance newer = new SocialEntrance();
        newer.action = "{}";
        newer.type = 9;
        ItemListAdapter adapter = new ItemListAdapter(Arrays.asList(new SocialEntranceItem(entrance), new SocialEntranceItem(newer)));
        // The registration maps the item class to the view provider that builds and binds its
        // card.
        adapter.register(SocialEntranceItem.class, new SocialEntranceItemViewProvider());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // The idle lets the RecyclerView lay out and bind both cards before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View card = list.getChildAt(0);

        assertEquals("Party", ((TextView) card.findViewById(R.id.button_find_by_contact)).getText().toString());
        assertEquals("Join the party", ((TextView) card.findViewById(R.id.edit_identity_code)).getText().toString());
        card.performClick();
        // Clicking the action card starts WebViewActivity, read from the host's started-activity
        // queue.
        assertEquals(WebViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // ButterKnife takes the next click once the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(1).performClick();
        assertEquals("Update the app to open this", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView it finds; it returns null
     * for a null view, a leaf or a subtree that holds none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void voiceCommentReplyIsListedAndRemovedOnlyByItsAuthor() throws Exception {
        long alice = signIn("86-13700000007");
        ReplyVoiceCommentReqResp reply = new ReplyVoiceCommentReqResp();
        ReplyVoiceCommentRequest request = (ReplyVoiceCommentRequest) reply.buildRequest();
        // The reply is attached to voice 900, and the same id is used below for listing.
        request.voiceId = 900L;
        request.content = "Lovely song";
        // The reply's own response is not checked; the comment list below shows whether it was
        // stored.
        send(reply);

        // Listing the comments fills CommentCache, which holds both the comment list and the total
        // count read below.
        assertEquals(0, run(new CommentListScene(900L, "", 1, 20))[1]);
        List<GeneralComment> comments = CommentCache.getInstance().getComments(900L, false);
        assertEquals(1, CommentCache.getInstance().getTotalCount(900L));
        assertEquals("Lovely song", comments.get(0).content);
        assertEquals(alice, comments.get(0).userId);

        signIn("86-13700000008");
        // The second account signed in last, so it tries the removal and gets 2; the author then
        // comes back with logIn, because the account already exists, and gets 0.
        assertEquals(2, remove(comments.get(0).id));
        CoreServiceRig.logIn("86-13700000007", "password-digest");
        assertEquals(0, remove(comments.get(0).id));
        // Listing again refreshes the cache, which is how the removal shows up as a zero total.
        run(new CommentListScene(900L, "", 1, 20));
        assertEquals(0, CommentCache.getInstance().getTotalCount(900L));
    }

    private static int remove(long commentId) throws InterruptedException {
        // The holder's request is a RemoveProgramCommentRequest that needs only the comment id.
        NetworkScene149 remove = new NetworkScene149();
        ((RemoveProgramCommentRequest) remove.buildRequest()).commentId = commentId;
        return ((com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf.ResponseRemoveProgramComment) send(remove)).getRcode();
    }
}
