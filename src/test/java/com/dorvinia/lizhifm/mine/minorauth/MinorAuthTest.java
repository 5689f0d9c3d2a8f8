package com.dorvinia.lizhifm.mine.minorauth;

import static org.junit.Assert.assertEquals;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.mine.minorauth.model.CheckUserAuthStateModel;
import com.dorvinia.lizhifm.mine.minorauth.model.OpenLivePermissionModel;
import com.dorvinia.lizhifm.mine.minorauth.model.UploadMinorAuthModel;
import com.dorvinia.lizhifm.mine.minorauth.network.protocol.OpenLiveNetSceneResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.scenes.OpenLiveNetScene;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Minor auth of a signed-in user: the image upload (op 4628) is stored by the stand-in and the
 * auth state (op 5141) and the open-live permission (op 4630) then read it back; opening the
 * live room (op 378) needs a passed identity.
 */
@RunWith(RobolectricTestRunner.class)
public class MinorAuthTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        // Every request below runs as this signed-in user.
        CoreServiceRig.signIn("86-13800000036", "password-digest");
    }

    @After
    public void tearDown() {
        // Unregistered so that the next test can start the app again in this process.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * Sends one state check and returns its rcode, waiting through CoreServiceRig.poll with a
     * limit of 60.
     */
    private static int state() throws InterruptedException {
        BlockingQueue<Integer> replies = new LinkedBlockingQueue<Integer>();
        new CheckUserAuthStateModel().requestCheckUserAuthState(r -> replies.add(r.getRcode()));
        return CoreServiceRig.poll(replies, 60);
    }

    /**
     * Uploads the bytes as an image with type and metaType 1, and returns the reply's rcode the
     * same way as state().
     */
    private static int upload(byte[] image) throws InterruptedException {
        UserAuthImage2 auth = new UserAuthImage2();
        auth.type = 1;
        auth.metaType = 1;
        auth.image = image;
        BlockingQueue<Integer> replies = new LinkedBlockingQueue<Integer>();
        new UploadMinorAuthModel().requestUploadMinorAuth(auth, r -> replies.add(r.getRcode()));
        return CoreServiceRig.poll(replies, 60);
    }

    @Test
    public void uploadIsStoredAndTheStateReadBack() throws Exception {
        // An empty image is refused with 2 and leaves the state at 0, while a non-empty image is
        // accepted with 0 and the state becomes 1.
        assertEquals(2, upload(new byte[0]));
        assertEquals(0, state());
        assertEquals(0, upload(new byte[]{1, 2, 3}));
        assertEquals(1, state());
        // A second upload while one is under review is refused.
        assertEquals(1, upload(new byte[]{4, 5}));

        // This reply is read whole, not as an rcode, so the queue holds the response itself.
        BlockingQueue<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> permission = new LinkedBlockingQueue<>();
        new OpenLivePermissionModel().requestOpenLivePermission(permission::add);
        LZLiveBusinessPtlbuf.ResponseOpenLivePermission reply = CoreServiceRig.poll(permission, 60);
        // Permission 0 with state 1 follows from the upload still under review.
        assertEquals(0, reply.getPermission());
        assertEquals(1, reply.getState());

        // Opening the live room is refused while the identity is not passed (rcode 2).
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // The listener is added before send so that the end of op 378 is caught; the rcode is then
        // read from the scene's own response.
        LizhiCore.getNetCore().addNetSceneEndListener(378, ends);
        OpenLiveNetScene open = new OpenLiveNetScene();
        LizhiCore.getNetCore().send(open);
        ends.await(60);
        assertEquals(2, ((OpenLiveNetSceneResponse) open.request.getResponse()).response.getRcode());
    }
}
