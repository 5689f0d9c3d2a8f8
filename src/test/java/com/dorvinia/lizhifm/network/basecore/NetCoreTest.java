/*
 * Drives NetCore end to end against the rig's server, with a fresh rig per test started in setUp
 * and stopped in tearDown. Each test builds a new NetCore, either through CoreServiceRig.connect
 * or through NetCoreManager.init with no dispatcher. It registers EndRecorders for op 16, the CDN
 * host list request that ITRequestPageScene sends, then sends a scene and waits on a recorder
 * while the main looper runs. The tests check the end's error fields and parsed reply, delivery on
 * a scene's own handler, queuing until a dispatcher is installed, silence after cancel, and
 * removal of a listener.
 */
package com.dorvinia.lizhifm.network.basecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.RemoteDispatcher;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.response.SceneResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPageScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * J05: a scene goes through NetCore, the core service's dispatcher and the long connection to the
 * stand-in server, and its end arrives with the parsed reply.
 */
@RunWith(RobolectricTestRunner.class)
public class NetCoreTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own rig, server and
     * binder.
     */
    private final CoreServiceRig rig = new CoreServiceRig();

    @Before
    public void setUp() throws Exception {
        // Must run before any connect, since connect wraps rig.binder, which start takes from the
        // service's onBind.
        rig.start();
    }

    @After
    public void tearDown() {
        // Cancels the core's scenes before the service is destroyed, so no scene from this test
        // ends into the next test's listeners.
        rig.stop();
    }

    @Test
    public void sceneSentThroughNetCoreEndsWithItsParsedReply() throws Exception {
        // The idle trigger does nothing on start or end, so the dispatcher that connect installs
        // is the only way the scene reaches the service.
        NetCore core = rig.connect(CoreServiceRig.idleTrigger());
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        // Listeners are keyed by op, and 16 is the op this scene sends, so the recorder hears only
        // its end.
        core.addNetSceneEndListener(16, recorder);
        ITRequestPageScene scene = new ITRequestPageScene("203.0.113.7");

        core.send(scene);

        // Waits up to 10 seconds, idling the main looper between polls, since ends are told on the
        // main thread.
        Object[] end = recorder.await(10);
        assertNotNull(end);
        // end holds (errType, errCode, errMsg, scene), and zero in both error fields is a
        // successful end.
        assertEquals(0, end[0]);
        assertEquals(0, end[1]);
        assertSame(scene, end[3]);
        // The parsed reply is kept on the scene's request, and rcode 0 in its body is the server's
        // success code.
        SceneResponse reply = (SceneResponse) scene.request.getResponse();
        assertEquals(0, reply.response.getRcode());
        // Once its end has been told, the task is gone, so the core reports nothing running.
        assertFalse(core.hasRunningTasks());
    }

    @Test
    public void sceneWithAHandlerGetsItsResponseOnThatHandlersThread() throws Exception {
        NetCore core = rig.connect(CoreServiceRig.idleTrigger());
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        core.addNetSceneEndListener(16, recorder);
        // A one-slot array lets the anonymous subclass record the thread it ran on.
        final Thread[] responseThread = new Thread[1];
        ITRequestPageScene scene = new ITRequestPageScene("203.0.113.7") {
            @Override
            public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
                responseThread[0] = Thread.currentThread();
                super.onResponse(netId, errType, errCode, errMsg, reqResp);
            }
        };
        // With a handler set, the response is posted to that handler's looper, here the main
        // looper that await runs.
        scene.handler = new Handler(Looper.getMainLooper());

        core.send(scene);

        assertNotNull(recorder.await(10));
        // The override must have run on the main looper's thread, the one the handler posts to.
        assertSame(Looper.getMainLooper().getThread(), responseThread[0]);
    }

    @Test
    public void sceneWaitsForTheDispatcherAndStartsWhenItIsInstalled() throws Exception {
        // Counts calls to start(), which NetCore makes when a scene needs a dispatcher that it has
        // not got.
        final AtomicInteger binds = new AtomicInteger();
        // Initialising without connect leaves the new core with no dispatcher.
        NetCoreManager.init(new NetQueueTrigger() {
            @Override
            public void start() {
                binds.incrementAndGet();
            }

            @Override
            public void end(NetCore netCore, boolean hasLeft) {
            }
        }, null);
        NetCore core = NetCoreManager.getCore();
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        core.addNetSceneEndListener(16, recorder);

        core.send(new ITRequestPageScene("203.0.113.7"));

        // The scene is held as a running task: the trigger was started once, no end comes within a
        // second, and nothing reached the server.
        assertEquals(1, binds.get());
        assertTrue(core.hasRunningTasks());
        assertNull(recorder.await(1));
        assertEquals(0, rig.server.requestCount(16));

        // Installing the dispatcher releases the held scene, which is sent once, so the server's
        // op 16 count goes from 0 to 1.
        core.setDispatcher(new RemoteDispatcher(rig.binder));

        Object[] end = recorder.await(10);
        assertNotNull(end);
        assertEquals(0, end[1]);
        assertEquals(1, rig.server.requestCount(16));
    }

    @Test
    public void cancelledSceneIsNotReportedAndNoLongerRuns() throws Exception {
        NetCore core = rig.connect(CoreServiceRig.idleTrigger());
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        core.addNetSceneEndListener(16, recorder);
        // The test needs the server to leave this op 16 request unanswered, so the scene is still
        // running when it is cancelled.
        rig.server.holdNext(16);
        ITRequestPageScene scene = new ITRequestPageScene("203.0.113.7");
        core.send(scene);
        // Waits up to 60 seconds, idling the main looper because the long connection is set up
        // there, until the server has the request; a cancel before that would not test a scene in
        // flight.
        long until = System.currentTimeMillis() + 60000L;
        while (rig.server.requestCount(16) == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, rig.server.requestCount(16));

        // Cancelling removes the task at once and drops its end, so the listener hears nothing
        // over the next second.
        core.cancel(scene);

        assertFalse(core.hasRunningTasks());
        assertNull(recorder.await(1));
    }

    @Test
    public void removedListenerHearsNothing() throws Exception {
        NetCore core = rig.connect(CoreServiceRig.idleTrigger());
        CoreServiceRig.EndRecorder kept = new CoreServiceRig.EndRecorder();
        CoreServiceRig.EndRecorder removed = new CoreServiceRig.EndRecorder();
        core.addNetSceneEndListener(16, kept);
        core.addNetSceneEndListener(16, removed);
        // Two listeners share the op; removing one must leave the other registered.
        core.removeNetSceneEndListener(16, removed);

        core.send(new ITRequestPageScene("203.0.113.7"));

        assertNotNull(kept.await(10));
        // Since kept got the end, it was already told, so an empty queue here means the removed
        // listener was skipped rather than still waiting.
        assertTrue(removed.ends.isEmpty());
    }
}
