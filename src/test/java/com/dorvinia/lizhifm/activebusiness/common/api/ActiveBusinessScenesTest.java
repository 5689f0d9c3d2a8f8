package com.dorvinia.lizhifm.activebusiness.common.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import io.reactivex.functions.Consumer;

/**
 * J30: the nickname check (7189), the system-message switch (7184) and the notification prompt
 * (7185), sent through the app's scene wrapper; the prompts the stand-in answers are toasted.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveBusinessScenesTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /** The rcode the scene ended with. */
    private static int send(SceneObservable<?> scene) throws InterruptedException {
        final BlockingQueue<SceneResult> results = new LinkedBlockingQueue<SceneResult>();
        ((SceneObservable) scene).send().subscribe(new Consumer<SceneResult>() {
            @Override
            public void accept(SceneResult result) {
                results.add(result);
            }
        });
        // Only the errCode of the first result is used.
        return CoreServiceRig.poll(results, 60).errCode;
    }

    /** Prompts are toasted on the main thread, which may come after the scene's result. */
    private static void assertToast(String expected) throws InterruptedException {
        // Waits up to 5 seconds, rereading the latest toast after each idle; the final assert
        // shows whatever text was there.
        long until = System.currentTimeMillis() + 5000L;
        while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nicknameSwitchAndNotificationPromptAreAnsweredFromWhatTheUserSet() throws Exception {
        CoreServiceRig.signIn("13800000037", "alice-digest");
        ActiveBusinessScenes scenes = ActiveBusinessScenes.getInstance();

        // "Alice" is accepted with 0; a blank name gives 1 and the toast checked below.
        assertEquals(0, send(scenes.getNicknameCheck("Alice")));
        assertEquals(1, send(scenes.getNicknameCheck(" ")));
        assertToast("Nickname is empty");

        // With system messages on there is nothing to prompt; switched off, the prompt comes.
        assertEquals(0, send(scenes.getSystemMsgSwitch(1)));
        // Order matters here, because each prompt answer depends on the switch value set by the
        // call just before it.
        assertEquals(1, send(scenes.getPushSwitchNeedOpen(2)));
        assertEquals(0, send(scenes.getSystemMsgSwitch(0)));
        // With the switch off, the prompt scene ends with rcode 0 and its text arrives as a toast.
        assertEquals(0, send(scenes.getPushSwitchNeedOpen(2)));
        assertToast("Turn on notifications to get system messages");
        // The test expects rcode 1 for switch value 5.
        assertEquals(1, send(scenes.getSystemMsgSwitch(5)));
    }
}
