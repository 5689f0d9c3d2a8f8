/*
 * Starts a test server and the app, then checks that the core service's traffic reaches that
 * server and resumes after the service's connection drops. Each test polls the server's per-op
 * request counts, idling the main looper between sleeps so callbacks posted there run, and stops
 * the server in a finally block so a failed assert does not leave it running. The first test
 * compares the host config with the server's address; the second reports a disconnect and waits
 * for the second op 6 as the mark of a new binding.
 */
package com.dorvinia.lizhifm.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J02/J04: after a start that reads the custom host:port server choice, the first scene sent binds
 * the core service (surefire binds the manifest's real services), whose own first scenes (the DNS
 * resource, op 6, and the start-app data, op 386) reach the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class MainProcessDelegateTest {

    /**
     * Upper bound for each polling loop; every loop exits early once its counts are met.
     */
    private static final long WAIT_MS = 60000;

    // The next test's start is a new process: the IM manager registers again.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void startWithCustomHostSendsFirstScenesToTheServer() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        try {
            // hostPort is "host:port": the host must be the only socketHost entry and the port the
            // first socketPort.
            String[] hostAndPort = server.hostPort().split(":");
            assertArrayEquals(new String[]{hostAndPort[0]}, HostConfigHolder.hostConfig.socketHost);
            assertEquals(Integer.parseInt(hostAndPort[1]), HostConfigHolder.hostConfig.socketPort[0]);

            // One scene is sent here, yet the loop waits for at least two op 386 requests; the
            // others come from the core service's own first scenes.
            LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
            long end = System.currentTimeMillis() + WAIT_MS;
            while ((server.requestCount(6) == 0 || server.requestCount(386) < 2)
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue("the DNS resource scene reached the server", server.requestCount(6) > 0);
            assertTrue("the start-app data scene reached the server", server.requestCount(386) >= 2);
        } finally {
            server.stop();
        }
    }

    @Test
    public void lostCoreServiceIsBoundAgainAndItsFirstScenesResent() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        try {
            LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
            // One op 6 request shows the service is bound and its first scenes have gone out.
            waitFor(server, 1);

            // What Android reports when the service's process dies.
            Application app = RuntimeEnvironment.getApplication();
            // The first bound connection is the one reported as lost.
            ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
            connection.onServiceDisconnected(new ComponentName(app, CoreService.class));
            // The dispatcher is dropped as soon as the disconnect is reported.
            assertNull(LizhiCore.getNetCore().getDispatcher());

            waitFor(server, 2);
            // Exactly two op 6 requests: one from each binding.
            assertEquals(2, server.requestCount(6));
            assertNotNull(LizhiCore.getNetCore().getDispatcher());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls until op 6 reaches the given count or WAIT_MS passes; on timeout it returns quietly
     * and the caller's asserts fail instead.
     */
    private static void waitFor(BackendStandIn server, int dnsScenes) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (server.requestCount(6) < dnsScenes && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
