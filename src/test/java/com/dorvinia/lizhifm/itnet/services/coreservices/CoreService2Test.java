package com.dorvinia.lizhifm.itnet.services.coreservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.common.network.reqresp.SyncReqResp;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * J06: a request that needs a session (op 128), sent while the core service holds none, waits in
 * CoreService2's queue while op 1 logs in with the stored account, and is then sent with the new
 * session; the same happens when the server answers 252 for a session it expired.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreService2Test {

    private static final String PHONE = "86-13800000002";
    private static final String PASSWORD = "stored-password-digest";

    private final CoreServiceRig rig = new CoreServiceRig();
    private Dispatcher dispatcher;
    private long userId;
    private String staleSession;

    @Before
    public void setUp() throws Exception {
        rig.start();
        rig.connect(CoreServiceRig.idleTrigger());
        dispatcher = NetCoreManager.getDispatcher();
        // What an earlier run leaves: the signed-in user, the account and password, and a session
        // key the server no longer knows.
        userId = CoreServiceRig.signIn(PHONE, PASSWORD);
        staleSession = SessionManager.getSessionDBHelper().getValue(14, "");
        rig.server.expireSessions();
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
        assertNotEquals(staleSession, db.getValue(14, ""));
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

    private Object[] send(ITReqResp request) throws InterruptedException {
        return CoreServiceRig.send(dispatcher, request);
    }
}
