package com.dorvinia.lizhifm.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiApplication;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.itnet.util.HostConfigHolder;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.ServerConfigUtils;

import org.greenrobot.eventbus.EventBus;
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
            assertTrue("the start-app data scene reached the server", server.requestCount(386) == 2);
        } finally {
            server.stop();
        }
    }
}
