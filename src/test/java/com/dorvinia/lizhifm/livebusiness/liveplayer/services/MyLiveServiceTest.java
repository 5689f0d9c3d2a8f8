/*
 * Publishes a live from the prepare page and opens the studio from the intent it starts. The test
 * then binds MyLiveService to read the session the studio started. setUp starts the server and app
 * and signs an anchor in before each test. The bound session is kept in a field because
 * ServiceConnection hands it over in a callback, which runs only when the main looper is idled.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveSession;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveListActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J55: a live published from the prepare page opens the studio, which starts the anchor's
 * session in MyLiveService on the live's push stream; pushing needs the native stream library,
 * absent here, so the session ends in its error state and shows no live notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLiveServiceTest {

    private BackendStandIn server;
    /**
     * Set by onServiceConnected; null until the bind is processed.
     */
    private LiveSession session;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        CoreServiceRig.signIn("13800000055", "anchor-digest");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    @Test
    public void publishedLiveStartsTheAnchorsSessionWhichCannotPushWithoutTheNativeLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReadOrWriteLiveListActivity prepare = Robolectric.buildActivity(ReadOrWriteLiveListActivity.class,
                ReadOrWriteLiveListActivity.intentFor(app, null, null)).setup().get();
        ((EditText) prepare.findViewById(R.id.live_viewstub_live_hit_layout).findViewById(R.id.interpret_edit_text))
                .setText("Morning show");
        prepare.findViewById(R.id.read_or_write_live_start).performClick();
        Intent started = null;
        // Polls up to 60 s for the studio intent, idling the looper each round; peek leaves the
        // intent queued. If none arrives, started stays null and building the studio fails.
        for (long until = System.currentTimeMillis() + 60000L; started == null && System.currentTimeMillis() < until; ) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(prepare).peekNextStartedActivity();
            Thread.sleep(20);
        }
        MyLiveStudioActivity studio = Robolectric.buildActivity(MyLiveStudioActivity.class, started).setup().get();
        // Idles so the studio's start-up work, which starts the anchor's session, runs before the
        // live id is compared.
        shadowOf(Looper.getMainLooper()).idle();
        long liveId = studio.getLiveId();
        // The live player service must report the studio's live as the anchor's own.
        assertEquals(liveId, ModuleServiceUtil.LiveService.livePlayerService.getJockeyLiveId());

        // The session the studio started, as MyLiveService holds it.
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast straight to LiveSession, so a binder of another type would
                // throw inside this callback.
                session = (LiveSession) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService returning true only means the bind was accepted; the idle that follows
        // delivers onServiceConnected and so sets session.
        assertTrue(app.bindService(new Intent(app, MyLiveService.class), connection, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        // The push URL is expected to be the server's rtmp address followed by the live id.
        assertEquals("rtmp://127.0.0.1/live/" + liveId, session.getPushUrl());
        assertEquals(LiveSession.STATE_ERROR, session.getCurrentState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(LiveSession.NOTIFICATION_ID));
        // Releases this test's binding.
        app.unbindService(connection);
    }
}
