/*
 * Tests the Rx scene wrapper SceneObservable, both against the core service and against
 * HoldingDispatcher. HoldingDispatcher is installed on a fresh NetCore; it records each request
 * and answers only when a test calls onResponse on it. Because sendOn(Schedulers.trampoline())
 * makes the wrapper send on the subscribing thread, TestObserver gathers results or errors right
 * after subscribing. Holding the requests lets the tests count how many scenes are out at once and
 * choose each reply's errType and errCode. SceneObserver's error mapping is checked directly, with
 * no send. tearDown empties SceneBufferPool before stopping the rig.
 */
package com.dorvinia.lizhifm.network.rxscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.itnet.services.coreservices.INetworkEvent;
import com.dorvinia.lizhifm.itnet.services.coreservices.IReqResp;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.response.SceneResponse;
import com.dorvinia.lizhifm.network.rxscene.model.SceneBufferPool;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.network.scene.ITRequestPageScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * J10: the Rx scene wrapper sends a scene, keeps at most 20 running, and maps ends to results and
 * SceneExceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneObservableTest {

    private final CoreServiceRig rig = new CoreServiceRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        SceneBufferPool.getInstance().clearBufferPool();
        rig.stop();
    }

    @Test
    public void sceneSentThroughTheWrapperEmitsItsResult() throws Exception {
        // The wrapper sends through the core that NetCoreManager holds, so the returned core is
        // not kept.
        rig.connect(CoreServiceRig.idleTrigger());
        ITRequestPageScene scene = new ITRequestPageScene("203.0.113.7");

        TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>> observer =
                new SceneObservable<LZUserCommonPtlbuf.ResponseCdnHostList>(scene)
                        .sendOn(Schedulers.trampoline()).test();

        // Waits up to 60 seconds for the single result or error.
        awaitTerminated(observer);
        observer.assertNoErrors();
        SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList> result = observer.values().get(0);
        assertTrue(result.isSuccess());
        // The result carries the very scene that was sent, and the reply on its request was parsed
        // with rcode 0.
        assertSame(scene, result.scene);
        assertEquals(0, ((SceneResponse) scene.request.getResponse()).response.getRcode());
    }

    @Test
    public void atMostTwentyScenesRunAndTheNextStartsWhenOneEnds() throws Exception {
        // The held requests never answer on their own, so each scene stays running until the test
        // replies.
        HoldingDispatcher dispatcher = installHoldingDispatcher();
        List<TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>>> observers =
                new ArrayList<TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>>>();

        // Sends 21 scenes, one more than the wrapper lets run at once.
        for (int i = 0; i < 21; i++) {
            observers.add(new SceneObservable<LZUserCommonPtlbuf.ResponseCdnHostList>(new ITRequestPageScene("h" + i))
                    .sendOn(Schedulers.trampoline()).test());
        }
        dispatcher.awaitSent(20);
        // The extra 300 ms gives a 21st send time to show up if the limit failed, and the count
        // must still be 20.
        Thread.sleep(300);
        assertEquals(20, dispatcher.sent.size());

        // Answering the first held request ends one scene, which frees a slot for the waiting
        // 21st.
        dispatcher.sent.get(0).onResponse(0, 0, 0, "", new byte[0]);

        dispatcher.awaitSent(21);
        assertEquals(21, dispatcher.sent.size());
        // the reply is delivered on its own thread: wait for it, then count
        int done = 0;
        // Polls for up to 5 seconds, and exactly one observer, the one whose scene was answered,
        // must hold a value.
        for (long end = System.currentTimeMillis() + 5000; done == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            done = 0;
            for (TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>> observer : observers) {
                done += observer.valueCount();
            }
        }
        assertEquals(1, done);
    }

    @Test
    public void rcodeFromTheServerAtOrAbove246IsASceneException() throws Exception {
        // Two scenes with host groups a and b, told apart below by parsing each request's body.
        HoldingDispatcher dispatcher = installHoldingDispatcher();
        TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>> failed =
                new SceneObservable<LZUserCommonPtlbuf.ResponseCdnHostList>(new ITRequestPageScene("a"))
                        .sendOn(Schedulers.trampoline()).test();
        TestObserver<SceneResult<LZUserCommonPtlbuf.ResponseCdnHostList>> passed =
                new SceneObservable<LZUserCommonPtlbuf.ResponseCdnHostList>(new ITRequestPageScene("b"))
                        .sendOn(Schedulers.trampoline()).test();
        dispatcher.awaitSent(2);

        for (IReqResp.Stub request : dispatcher.sent) {
            String group = LZUserCommonPtlbuf.RequestCdnHostList.parseFrom(request.getReqData()).getHostGroup();
            // Both replies have errType 4; group a gets errCode 251 and b gets 245, one on each
            // side of 246. So 251 must come out as a SceneException carrying both codes, and 245
            // as an ordinary result with errCode 245.
            request.onResponse(0, 4, "a".equals(group) ? 251 : 245, "", new byte[0]);
        }

        assertTrue(failed.awaitTerminalEvent(10, TimeUnit.SECONDS));
        BaseSceneWrapper.SceneException error = (BaseSceneWrapper.SceneException) failed.errors().get(0);
        assertEquals(4, error.errType);
        assertEquals(251, error.errCode);
        assertTrue(passed.awaitTerminalEvent(10, TimeUnit.SECONDS));
        passed.assertNoErrors();
        assertEquals(245, passed.values().get(0).errCode);
    }

    @Test
    public void observerMapsATimeoutAndOtherFailuresToSceneExceptions() {
        final List<BaseSceneWrapper.SceneException> failures = new ArrayList<BaseSceneWrapper.SceneException>();
        // SceneObserver turns onError into onFailed with a SceneException; it is called directly
        // here, with no scene sent.
        SceneObserver<SceneResult> observer = new SceneObserver<SceneResult>() {
            @Override
            public void onSucceed(SceneResult sceneResult) {
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                failures.add(exception);
            }
        };

        // A SocketTimeoutException maps to SOCKE_TTIMEOUT, and another throwable, here an
        // IllegalStateException, maps to NETWORK_ERROR_STATUS.
        observer.onError(new SocketTimeoutException());
        observer.onError(new IllegalStateException("boom"));

        assertEquals(BaseSceneWrapper.SceneException.SOCKE_TTIMEOUT, failures.get(0).errCode);
        assertEquals(BaseSceneWrapper.SceneException.NETWORK_ERROR_STATUS, failures.get(1).errCode);
    }

    /**
     * The reply comes over the long connection, whose setup needs the main looper running.
     */
    private static void awaitTerminated(TestObserver<?> observer) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000L;
        while (!observer.isTerminated() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(observer.isTerminated());
    }

    /**
     * A fresh NetCore with HoldingDispatcher installed, so no request reaches the core service.
     */
    private HoldingDispatcher installHoldingDispatcher() {
        HoldingDispatcher dispatcher = new HoldingDispatcher();
        NetCoreManager.init(CoreServiceRig.idleTrigger(), null);
        NetCoreManager.getCore().setDispatcher(dispatcher);
        return dispatcher;
    }

    /**
     * A core service that takes requests and answers only when the test says so.
     */
    private static class HoldingDispatcher implements Dispatcher {
        /**
         * A copy-on-write list, because the test thread reads and iterates it while sends may come
         * from the thread that a reply runs on.
         */
        final List<IReqResp.Stub> sent = new java.util.concurrent.CopyOnWriteArrayList<IReqResp.Stub>();

        void awaitSent(int count) throws InterruptedException {
            long until = System.currentTimeMillis() + 60000L;
            // Gives up after 60 seconds even if fewer arrived, and the caller's size assert then
            // fails.
            while (sent.size() < count && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
        }

        @Override
        public int send(IReqResp.Stub message) {
            sent.add(message);
            // Each request's id is its index in sent, starting at 0.
            return sent.size() - 1;
        }

        @Override
        public void setActivated(boolean active) {
        }

        @Override
        public INetworkEvent getNetworkEvent() {
            // These tests only send and answer, so there is no network event and no account info.
            return null;
        }

        @Override
        public void setAppConfig(String config) {
        }

        @Override
        public void closeAppDns(boolean close) {
        }

        @Override
        public LZAccInfo getAccInfo() {
            return null;
        }

        @Override
        public void dnsExpired() {
        }

        @Override
        public void cancel(int seq) {
        }

        @Override
        public void reset() {
        }

        @Override
        public void setServerConfig(String config) {
        }
    }
}
