/*
 * Drives RequestSender directly against a BackendStandIn server on loopback, with no CoreService2
 * in between. Each test builds ProtoRequest objects holding an op, protobuf bytes and a
 * PayloadParser, and hands them to send(), which wraps each one in an AutoAuthContext for a sender
 * built on its own HandlerThread looper. Every end the sender reports lands in the ends queue as
 * {threadId, errType, errCode, request}, and every frame the server sends unasked lands in pushes
 * as {op, data}. The await helpers idle the Robolectric main looper while they poll, and server
 * calls such as holdNext, throwNext, pushHopper and dropConnections decide what a test sees.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.itnet.network.PayloadParser;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PoolConnection;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.protocol.LoginScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The transport under CoreService2: requests framed onto the long connection to the stand-in
 * server on loopback, replies matched back by seq and turned into the end CoreService2 acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    /**
     * Account for the register and login requests; each test that logs in registers this pair
     * first.
     */
    private static final String PHONE = "86-13800000001";
    private static final String PASSWORD = "secret-digest";

    private BackendStandIn server;
    private HandlerThread serviceThread;
    private RequestSender sender;
    /**
     * Filled from the sender's side and drained by await() in arrival order; an end left unread
     * would be taken by the next await() and fail endOf's request check.
     */
    private final BlockingQueue<Object[]> ends = new LinkedBlockingQueue<Object[]>();
    private final BlockingQueue<Object[]> pushes = new LinkedBlockingQueue<Object[]>();

    /**
     * Keeps threadId, errType, errCode and the request, and drops errMsg and the reply bytes, so a
     * parsed reply is read through the request's parser instead, such as LoginScene.response.
     */
    private final RequestResponse endRecorder = new RequestResponse() {
        @Override
        public void onResponse(int threadId, int errType, int errCode, String errMsg, IReqResp rr, byte[] data) {
            ends.add(new Object[]{threadId, errType, errCode, rr});
        }
    };

    /**
     * Gets frames the server sends without a matching request, kept as op and raw bytes.
     */
    private final PushResponse pushRecorder = new PushResponse() {
        @Override
        public void onResponse(int op, byte[] data) {
            pushes.add(new Object[]{op, data});
        }
    };

    /**
     * The sender runs on its own HandlerThread looper, separate from the Robolectric main looper
     * that await() idles by hand.
     */
    @Before
    public void setUp() throws Exception {
        AppContext.setup(RuntimeEnvironment.getApplication());
        server = CoreServiceRig.startServerAndApp();
        serviceThread = new HandlerThread("core-service");
        serviceThread.start();
        sender = new RequestSender(pushRecorder, serviceThread.getLooper());
    }

    /**
     * Undoes setUp in reverse order: sender, then server, then the RongYunManager subscriber on
     * the process-wide default EventBus, then the looper thread.
     */
    @After
    public void tearDown() {
        sender.reset();
        server.stop();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        serviceThread.quit();
    }

    /**
     * Two requests are in flight at once, so their ends may arrive in either order; each end is
     * matched to its request by identity, then the end's thread id is checked against the
     * request's seq and its context's thread id.
     */
    @Test
    public void repliesComeBackToTheirRequestsBySeq() throws Exception {
        // Registration must succeed, with errType 0, before the login below can.
        assertEquals(0, endOf(send(register(PHONE, PASSWORD)))[1]);

        ProtoRequest login = loginRequest();
        ProtoRequest config = new ProtoRequest(17, LZUserCommonPtlbuf.RequestAppConfig.newBuilder()
                .setHead(head("")).setConfigKey("app").build().toByteArray(), new RcodeParser());
        AutoAuthContext loginCtx = send(login);
        AutoAuthContext configCtx = send(config);

        Object[] first = await();
        Object[] second = await();
        // Chooses each end by which request it carries, not by arrival order.
        Object[] loginEnd = first[3] == login ? first : second;
        Object[] configEnd = first[3] == config ? first : second;
        assertSame(login, loginEnd[3]);
        assertSame(config, configEnd[3]);
        assertEquals(login.getSeq(), loginEnd[0]);
        assertEquals(loginCtx.getThreadId(), loginEnd[0]);
        assertEquals(configCtx.getThreadId(), configEnd[0]);
        // Distinct seqs are what let the two replies be told apart.
        assertTrue(login.getSeq() != config.getSeq());
        assertEquals(0, loginEnd[1]);
        assertEquals(0, loginEnd[2]);
        assertEquals(0, configEnd[1]);
        // A non-empty session key shows that LoginScene parsed the reply handed to it through
        // setRespData.
        assertTrue(((LoginScene) login.parser).response.getSessionKey().length() > 0);
    }

    /**
     * A wrong password is not a transport failure: the end is ERR_TYPE_SERVER with the server's
     * rcode 1 as errCode.
     */
    @Test
    public void wrongPasswordIsAServerResultNotAFailure() throws Exception {
        endOf(send(register(PHONE, PASSWORD)));
        ProtoRequest login = new ProtoRequest(1, LZUserCommonPtlbuf.RequestLogin.newBuilder().setHead(head(""))
                .setAccount(PHONE).setPassword("other").build().toByteArray(), new LoginScene());

        Object[] end = endOf(send(login));

        assertEquals(RequestSender.ERR_TYPE_SERVER, end[1]);
        assertEquals(1, end[2]);
    }

    @Test
    public void anOpTheServerDoesNotHandleEndsWithItsErrorCode() throws Exception {
        Object[] end = endOf(send(new ProtoRequest(7777, new byte[]{8, 1}, new RcodeParser())));

        assertEquals(RequestSender.ERR_TYPE_SERVER, end[1]);
        assertEquals(BackendStandIn.RCODE_UNKNOWN_OP, end[2]);
    }

    @Test
    public void syncNeedsALiveSession() throws Exception {
        // Before any login, a made-up session key gets errCode 251 from the server.
        assertEquals(251, endOf(send(sync("no-such-session")))[2]);

        endOf(send(register(PHONE, PASSWORD)));
        ProtoRequest login = loginRequest();
        endOf(send(login));
        // The key comes from the parsed login reply and goes into the sync request's head.
        String session = ((LoginScene) login.parser).response.getSessionKey();
        Object[] synced = endOf(send(sync(session)));
        assertEquals(0, synced[1]);
        assertEquals(0, synced[2]);

        // After expireSessions, the same key that just worked gets 252 as a server result.
        server.expireSessions();
        Object[] expired = endOf(send(sync(session)));
        assertEquals(RequestSender.ERR_TYPE_SERVER, expired[1]);
        assertEquals(252, expired[2]);
    }

    @Test
    public void aDroppedConnectionEndsTheWaitingRequest() throws Exception {
        // holdNext keeps the server from answering the next op 17, so the request is still waiting
        // at the drop; waitUntilServerSaw makes sure the request was sent before the drop.
        server.holdNext(17);
        AutoAuthContext ctx = send(configRequest());
        waitUntilServerSaw(17, 1);

        server.dropConnections();

        Object[] end = endOf(ctx);
        // A dropped connection gives a network end, ERR_TYPE_NET, with
        // PoolConnection.END_CONNECTION as the code.
        assertEquals(RequestSender.ERR_TYPE_NET, end[1]);
        assertEquals(PoolConnection.END_CONNECTION, end[2]);
    }

    @Test
    public void theServerCanDropARequest() throws Exception {
        // throwNext makes the server discard the next op 17; the sender reports END_THROWN instead
        // of a server rcode.
        server.throwNext(17);

        Object[] end = endOf(send(configRequest()));

        assertEquals(RequestSender.ERR_TYPE_NET, end[1]);
        assertEquals(PoolConnection.END_THROWN, end[2]);
    }

    @Test
    public void anOpHopperWithNoTimesHoldsTheOpBackUntilCancelled() throws Exception {
        // A first config request succeeds, so the server's op 17 count starts at 1.
        assertEquals(0, endOf(send(configRequest()))[1]);

        server.pushHopper(1, 17, 0, 60);
        // A reply read after the push frame: the frame has been handled by then.
        endOf(send(cdnRequest()));
        // The held op ends with END_THROTTLED, and the server count stays at 1, so the request
        // never reached the server.
        Object[] held = endOf(send(configRequest()));
        assertEquals(RequestSender.ERR_TYPE_NET, held[1]);
        assertEquals(PoolConnection.END_THROTTLED, held[2]);
        assertEquals(1, server.requestCount(17));
        // Other ops still go through.
        assertEquals(0, endOf(send(cdnRequest()))[1]);

        // After the cancel push, which is again ordered by a cdn reply, op 17 goes through and the
        // server count reaches 2.
        server.pushCancelHopper(17);
        endOf(send(cdnRequest()));
        assertEquals(0, endOf(send(configRequest()))[1]);
        assertEquals(2, server.requestCount(17));
    }

    @Test
    public void aFrameTheServerSendsOnItsOwnGoesToThePushResponse() throws Exception {
        // One request first, so that a connection is open for the server to push on.
        endOf(send(configRequest()));

        server.push(150, new byte[]{1, 2, 3});

        // Waits up to ten seconds; the push arrives through pushRecorder, not as an end.
        Object[] push = pushes.poll(10, TimeUnit.SECONDS);
        assertNotNull(push);
        assertEquals(150, push[0]);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) push[1]);
    }

    @Test
    public void aCancelledRequestTakesNoEnd() throws Exception {
        server.holdNext(17);
        AutoAuthContext held = send(configRequest());
        waitUntilServerSaw(17, 1);

        // The cancel comes before the drop; without it the drop would end the held request with
        // END_CONNECTION, as in aDroppedConnectionEndsTheWaitingRequest.
        sender.cancel(held);
        server.dropConnections();
        AutoAuthContext next = send(cdnRequest());

        // The first end after the drop belongs to the next request, and no second end turns up
        // within 300 ms, so the cancelled request got none.
        Object[] end = await();
        assertSame(next.getRequest(), end[3]);
        assertFalse(ends.poll(300, TimeUnit.MILLISECONDS) != null);
    }

    @Test
    public void aChangedServerSettingIsUsedFromTheNextConnect() throws Exception {
        // App DNS is closed before the server goes away, so the request after server.stop ends
        // with ERR_TYPE_NET.
        AppConfig.setAppDnsClosed(true);
        assertEquals(0, endOf(send(configRequest()))[1]);

        // The chosen server goes away; another is chosen and the app started again.
        server.stop();
        Object[] failed = endOf(send(configRequest()));
        assertEquals(RequestSender.ERR_TYPE_NET, failed[1]);
        server = CoreServiceRig.startServerAndApp();
        assertEquals(0, endOf(send(configRequest()))[1]);
        // The restarted server saw exactly one op 17, so the request after the restart went to it.
        assertEquals(1, server.requestCount(17));
    }

    @Test
    public void theConnectionStateAndTrafficReachTheServiceState() throws Exception {
        // The started app's core service sets the global state when it is created: it is bound
        // first. Every state told is kept: the app's own connection to the same server is
        // dropped too and comes back, telling "connected" again.
        CoreServiceRig.appDispatcher();
        final BlockingQueue<Integer> told = new LinkedBlockingQueue<Integer>();
        // Each setState call is stored by the superclass and also queued on told, so the test can
        // wait for one particular state.
        NetWorkState state = new NetWorkState() {
            @Override
            public void setState(int newState) {
                super.setState(newState);
                told.add(newState);
            }
        };
        NetStatWatch watch = new NetStatWatch();
        GlobalState.setNetState(state);
        GlobalState.setNetStatWatch(watch);

        endOf(send(configRequest()));
        // After one exchange the installed state reads connected, and the watch has counted more
        // than ten bytes each way.
        assertEquals(NetWorkState.EVENT_NETWORK_CONNECTED, state.getState());
        assertTrue(watch.getSentBytes() > 10);
        assertTrue(watch.getReceivedBytes() > 10);

        // told is cleared so that only states set after the drop are seen; the loop takes states
        // until EVENT_WAITING turns up or ten seconds pass with none, and the assertion then fails
        // on null.
        told.clear();
        server.dropConnections();
        Integer next;
        while ((next = told.poll(10, TimeUnit.SECONDS)) != null && next != NetWorkState.EVENT_WAITING) {
        }
        assertEquals(Integer.valueOf(NetWorkState.EVENT_WAITING), next);
        // Removes the state and the watch this test installed.
        GlobalState.setNetState(null);
        GlobalState.setNetStatWatch(null);
    }

    /**
     * Creates the context with endRecorder and a new AccountInfo, sends it, and checks that the
     * context's thread id is above 10; the context is returned for endOf or cancel.
     */
    private AutoAuthContext send(ProtoRequest rr) {
        AutoAuthContext ctx = sender.createContext(rr, endRecorder, new AccountInfo());
        sender.send(ctx);
        assertTrue(ctx.getThreadId() > 10);
        return ctx;
    }

    /**
     * Takes the next end whatever request it belongs to and fails unless it is ctx's, so ends must
     * be awaited in the order they arrive.
     */
    private Object[] endOf(AutoAuthContext ctx) throws InterruptedException {
        Object[] end = await();
        assertSame(ctx.getRequest(), end[3]);
        return end;
    }

    /**
     * Polls for up to 60 seconds in 20 ms steps, idling the main looper on each pass, and throws
     * AssertionError if no end comes.
     */
    private Object[] await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < deadline) {
            // The connect tasks subscribe on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Object[] end = ends.poll(20, TimeUnit.MILLISECONDS);
            if (end != null) {
                return end;
            }
        }
        throw new AssertionError("no end");
    }

    /**
     * Waits up to 60 seconds for the server to count the given number of requests for op, then
     * asserts that the count is exactly that.
     */
    private void waitUntilServerSaw(int op, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000L;
        while (server.requestCount(op) < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, server.requestCount(op));
    }

    /**
     * An empty key gives a head holding only the device id; otherwise session id 1 and the key are
     * added. For example, head("") serves register and login, and head(session) serves sync.
     */
    private static LZModelsPtlbuf.head head(String sessionKey) {
        LZModelsPtlbuf.head.Builder head = LZModelsPtlbuf.head.newBuilder().setDeviceId("test-device");
        if (sessionKey.length() > 0) {
            head.setSessionId(1L).setSessionKey(sessionKey);
        }
        return head.build();
    }

    /**
     * Op 0, checked only for its rcode.
     */
    private static ProtoRequest register(String phone, String password) {
        return new ProtoRequest(0, LZUserCommonPtlbuf.RequestRegister.newBuilder().setHead(head(""))
                .setPhone(phone).setPassword(password).build().toByteArray(), new RcodeParser());
    }

    /**
     * Op 1 with the test account; LoginScene keeps the parsed reply, including the session key.
     */
    private static ProtoRequest loginRequest() {
        return new ProtoRequest(1, LZUserCommonPtlbuf.RequestLogin.newBuilder().setHead(head(""))
                .setAccount(PHONE).setPassword(PASSWORD).build().toByteArray(), new LoginScene());
    }

    /**
     * Op 17 with a head and no session, used wherever any plain request will do.
     */
    private static ProtoRequest configRequest() {
        return new ProtoRequest(17, LZUserCommonPtlbuf.RequestAppConfig.newBuilder().setHead(head(""))
                .build().toByteArray(), new RcodeParser());
    }

    /**
     * Op 16, used for a reply that is not op 17, for example while op 17 is held back.
     */
    private static ProtoRequest cdnRequest() {
        return new ProtoRequest(16, LZUserCommonPtlbuf.RequestCdnHostList.newBuilder().setHead(head(""))
                .build().toByteArray(), new RcodeParser());
    }

    /**
     * Op 128, with the given key in its head; the server checks that key, as syncNeedsALiveSession
     * shows.
     */
    private static ProtoRequest sync(String sessionKey) {
        return new ProtoRequest(128, LZUserSyncPtlbuf.RequestNetSceneSync.newBuilder().setHead(head(sessionKey))
                .build().toByteArray(), new RcodeParser());
    }

    /** Reads the rcode every response message carries as field 1. */
    private static class RcodeParser extends PayloadParser {
        /**
         * Parses with ResponseRegister only to reach field 1, and returns -1 for bytes that are
         * not a valid message; the result is what setRespData returns to the sender.
         */
        @Override
        public int parse(byte[] realPayload) {
            try {
                return LZUserCommonPtlbuf.ResponseRegister.parseFrom(realPayload).getRcode();
            } catch (InvalidProtocolBufferException e) {
                return -1;
            }
        }
    }

    /** A request as the app's binder side hands it to the core service: op, bytes, parser. */
    private static class ProtoRequest extends IReqResp.Stub {
        final int op;
        final byte[] data;
        final PayloadParser parser;
        /**
         * Assigned by the sender through setSeq, then read by the tests to match ends to requests.
         */
        private int seq;
        private int retryCount;

        ProtoRequest(int op, byte[] data, PayloadParser parser) {
            this.op = op;
            this.data = data;
            this.parser = parser;
        }

        @Override
        public byte[] getReqData() {
            return data;
        }

        @Override
        public int setRespData(byte[] bytes) {
            // Hands the reply payload to the parser, which keeps whatever it parsed, as LoginScene
            // does.
            return parser.parse(bytes);
        }

        @Override
        public void onResponse(int netId, int errType, int errCode, String errMsg, byte[] data) {
        }

        @Override
        public String getUri() {
            return null;
        }

        @Override
        public int getOP() {
            return op;
        }

        @Override
        public long getSceneId() {
            return 0;
        }

        @Override
        public void setSeq(int seq) {
            this.seq = seq;
        }

        @Override
        public int getSeq() {
            return seq;
        }

        @Override
        public void setRetryCount(int count) {
            retryCount = count;
        }

        @Override
        public int getRetryCount() {
            return retryCount;
        }

        @Override
        public int getFlag() {
            return 1;
        }

        @Override
        public void doAutoAuth(IAccInfo accInfo, IOnAutoAuth onAutoAuth, int type, int failFlag) {
        }

        @Override
        public String getAuthSession() {
            return "";
        }

        @Override
        public long getAuthUid() {
            return 0;
        }

        @Override
        public void setIpAddress(String ip) {
        }
    }
}
