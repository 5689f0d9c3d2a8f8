/*
 * Shows a notification through NotificationHelper and runs the looper behind NotificationThread's
 * handler so the queued work executes. It then reads the notification back from Robolectric's
 * NotificationManager shadow by id 7 and checks its title, text and ticker. Cancelling all and
 * running that looper again must leave the manager empty.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J90: a system notification is built on the notification thread and posted under its id;
 * cancelling all removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * Unregisters the RongYunManager singleton from the default EventBus after each test, because
     * each test starts the app again in this process and the manager registers once per start.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void notificationIsShownThenCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Show and cancel both run on this thread's looper, not the main one, so the test idles
        // this looper after each call. Without that, the manager would hold nothing yet when it is
        // checked.
        Looper thread = NotificationThread.getInstance().getHandler().getLooper();
        // A mutability flag is passed because newer platform levels reject a PendingIntent created
        // without one.
        PendingIntent open = PendingIntent.getActivity(app, 1, new Intent(Intent.ACTION_MAIN), PendingIntent.FLAG_IMMUTABLE);

        NotificationHelper.showNotification(app, 7, true, "New message", "Alice: hello", open);
        shadowOf(thread).idle();

        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("New message", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Alice: hello", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title also becomes the ticker text.
        assertEquals("New message", shown.tickerText.toString());

        NotificationHelper.cancelAllNotifications();
        shadowOf(thread).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
