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

import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J55: the anchor's session is had by binding MyLiveService; pushing needs the native stream
 * library, absent here, so the session ends in its error state and shows no live notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLiveServiceTest {

    private LiveSession session;

    @Test
    public void sessionCannotPushWithoutTheNativeStreamLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                session = (LiveSession) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        assertTrue(app.bindService(new Intent(app, MyLiveService.class), connection, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LiveSession.STATE_IDLE, session.getCurrentState());

        session.start("rtmp://127.0.0.1/live/50001");
        assertEquals(LiveSession.STATE_ERROR, session.getCurrentState());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(LiveSession.NOTIFICATION_ID));
        app.unbindService(connection);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
