package com.dorvinia.lizhifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.network.scene.ITRequestStartAppDataScene;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * J12: logging out from a started app; J11: the core service's network state reaches the app's
 * listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class LizhiCoreTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void logoutClearsTheStoredSession() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        CoreServiceRig.signIn("86-13800000091", "password-digest");
        // The helper is kept so the asserts below check the same object after logout; the last
        // line asks the core for it afresh.
        SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
        assertTrue(session.hasSession());

        LizhiCore.logout();
        server.stop();

        assertFalse(session.hasSession());
        assertFalse(session.isLoggedIn());
        assertEquals(0L, session.getLastLoginUid());
        // The core does not bring the user back on its next read either.
        assertFalse(LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn());
    }

    @Test
    public void listenersHearTheLongConnectionComeUpAndGoDown() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        try {
            // Copy-on-write so the listener can add states while the test thread reads the list.
            final List<Integer> states = new CopyOnWriteArrayList<Integer>();
            LizhiCore.addNetworkChangeListener(new IOnNetworkChange.Stub() {
                @Override
                public void fireState(int state) {
                    states.add(state);
                }
            });

            // Sending a request makes the core open its long connection, which the test expects to
            // report as state 1.
            LizhiCore.getNetCore().send(new ITRequestStartAppDataScene(0, 1));
            waitForState(states, 1);
            server.dropConnections();
            waitForState(states, 6);

            // The first 1 must come before the last 6, meaning up then down, even if other states
            // arrive in between.
            assertTrue(states.indexOf(1) < states.lastIndexOf(6));
        } finally {
            server.stop();
        }
    }

    private static void waitForState(List<Integer> states, int state) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000L;
        // Polls every 20 ms for up to 60 seconds, idling the main looper so callbacks posted to it
        // run; the assert after gives a message if the state never came.
        while (!states.contains(state) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("state " + state + " reached the listener", states.contains(state));
    }
}
