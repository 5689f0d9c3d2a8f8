package com.dorvinia.lizhifm.itnet.services.coreservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.common.network.reqresp.SyncReqResp;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.ReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.reqresp.LoginScene;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * J06: a request that needs a session (op 128), sent while the core service holds none, waits in
 * CoreService2's queue while op 1 logs in with the stored account, and is then sent with the new
 * session; the same happens when the server answers 252 for a session it expired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreService2Test {

    private static final String PHONE = "86-13800000002";
    private static final String PASSWORD = "stored-password-digest";

    private final CoreServiceRig rig = new CoreServiceRig();
    private Dispatcher dispatcher;
    private long userId;

    @Before
    public void setUp() throws Exception {
        rig.start();
        rig.connect(CoreServiceRig.idleTrigger());
        dispatcher = NetCoreManager.getDispatcher();
        assertEquals(Integer.valueOf(0), send(register())[1]);
        LoginScene login = new LoginScene();
        LoginRequest request = (LoginRequest) login.buildRequest();
        request.account = PHONE;
        request.password = PASSWORD;
        assertEquals(Integer.valueOf(0), send(login)[1]);
        userId = login.buildResponse().response.getUserId();
        // What an earlier run leaves: the signed-in user, the account and password, and a session
        // key the server no longer knows.
        SessionDBHelper db = SessionManager.getSessionDBHelper();
        db.setUid(userId);
        db.setValue(12, PHONE);
        db.setValue(11, PASSWORD);
        db.setValue(14, "stale-session");
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void requestNeedingASessionLogsInFirst() throws Exception {
        Object[] end = send(new SyncReqResp());

        assertNotNull(end);
        assertEquals(0, end[0]);
        assertEquals(0, end[1]);
        assertTrue(rig.server.requestCount(1) >= 1);
        SessionDBHelper db = SessionManager.getSessionDBHelper();
        assertTrue(db.hasSession());
        assertEquals(userId, db.getSessionUid());
        assertNotEquals("stale-session", db.getValue(14, ""));
        SyncNetSceneResponse reply = (SyncNetSceneResponse) ((ITReqResp) end[2]).getResponse();
        assertEquals(0, reply.response.getRcode());
    }

    @Test
    public void expiredSessionIsRenewedAndTheRequestSentAgain() throws Exception {
        assertEquals(0, send(new SyncReqResp())[1]);
        int logins = rig.server.requestCount(1);
        String firstSession = SessionManager.getSessionDBHelper().getValue(14, "");

        rig.server.expireSessions();
        Object[] end = send(new SyncReqResp());

        assertNotNull(end);
        assertEquals(0, end[0]);
        assertEquals(0, end[1]);
        assertTrue(rig.server.requestCount(1) > logins);
        assertNotEquals(firstSession, SessionManager.getSessionDBHelper().getValue(14, ""));
    }

    /**
     * Sends through the app's dispatcher; returns (errType, errCode, reqResp) of its end.
     */
    private Object[] send(ITReqResp request) throws InterruptedException {
        final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<Object[]>();
        dispatcher.send(new ReqResp(request, new ResponseHandle() {
            @Override
            public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
                ends.add(new Object[]{errType, errCode, reqResp});
            }
        }, null));
        return CoreServiceRig.poll(ends, 15);
    }

    /**
     * Registers PHONE with the stand-in (op 0, which needs no session).
     */
    private static ITReqResp register() {
        return new BaseSceneReqResp<LZUserCommonPtlbuf.ResponseLogin>() {
            private final BaseRequest request = new BaseRequest() {
                @Override
                public byte[] getPayload() {
                    return LZUserCommonPtlbuf.RequestRegister.newBuilder().setHead(buildHead())
                            .setPhone(PHONE).setPassword(PASSWORD).build().toByteArray();
                }
            };
            private final ProtoScene<LZUserCommonPtlbuf.ResponseLogin> parser = new ProtoScene<LZUserCommonPtlbuf.ResponseLogin>() {
                @Override
                public int parse(byte[] data) {
                    try {
                        return LZUserCommonPtlbuf.ResponseRegister.parseFrom(data).getRcode();
                    } catch (InvalidProtocolBufferException e) {
                        return -1;
                    }
                }
            };

            @Override
            public int getOP() {
                return 0;
            }

            @Override
            public String getUri() {
                return null;
            }

            @Override
            public int reqRespFlag() {
                return 1;
            }

            @Override
            protected BaseRequest newRequest() {
                return request;
            }

            @Override
            protected ProtoScene<LZUserCommonPtlbuf.ResponseLogin> newResponse() {
                return parser;
            }
        };
    }
}
