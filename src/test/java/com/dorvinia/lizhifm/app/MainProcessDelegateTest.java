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
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.boot.CoreService;
import com.dorvinia.lizhifm.itnet.HostConfig;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.ServerConfigUtils;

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

    private static final long WAIT_MS = 20000;

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void startWithCustomHostSendsFirstScenesToTheServer() throws Exception {
        BackendStandIn server = BackendStandIn.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The server chooser's custom choice (4) with its "host:port", as a debug build saves
            // them; the next start of the process reads them.
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            ServerConfigUtils.writeInt(4, ServerConfigUtils.serverMainPath);
            assertTrue(ServerConfigUtils.saveHost(server.hostPort()));
            // a second start in this process: the IM manager registers with EventBus again
            EventBus.getDefault().unregister(RongYunManager.getInstance());
            new LizhiApplication(app).onCreate();

            String[] hostAndPort = server.hostPort().split(":");
            assertArrayEquals(new String[]{hostAndPort[0]}, HostConfigHolder.hostConfig.socketHost);
            assertEquals(Integer.parseInt(hostAndPort[1]), HostConfigHolder.hostConfig.socketPort[0]);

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
        BackendStandIn server = BackendStandIn.start();
        try {
            String[] hostAndPort = server.hostPort().split(":");
            HostConfigHolder.hostConfig = HostConfig.STAGING;
            HostConfigHolder.hostConfig.socketHost = new String[]{hostAndPort[0]};
            HostConfigHolder.hostConfig.socketPort = new int[]{Integer.parseInt(hostAndPort[1])};
            LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
            waitFor(server, 1);

            // What Android reports when the service's process dies.
            Application app = RuntimeEnvironment.getApplication();
            ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
            connection.onServiceDisconnected(new ComponentName(app, CoreService.class));
            assertNull(LizhiCore.getNetCore().getDispatcher());

            waitFor(server, 2);
            assertEquals(2, server.requestCount(6));
            assertNotNull(LizhiCore.getNetCore().getDispatcher());
        } finally {
            server.stop();
        }
    }

    private static void waitFor(BackendStandIn server, int dnsScenes) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (server.requestCount(6) < dnsScenes && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
