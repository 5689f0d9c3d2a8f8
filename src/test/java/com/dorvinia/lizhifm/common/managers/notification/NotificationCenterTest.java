/*
 * Registers an observer with the NotificationCenter singleton under one key. It checks that the
 * observer gets only posts for that key, as "key=data" strings, once the main looper has run, and
 * nothing after it is removed.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses the plain Application instead of the one the manifest declares, so the app's own start-up
 * does not run here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationCenterTest {

    /**
     * Records each delivery as "key=data" in arrival order, so a whole sequence can be compared
     * with one list.
     */
    private static class RecordingObserver implements NotificationObserver {
        final List<String> received = new ArrayList<String>();

        @Override
        public Context getObserverContext() {
            return null;
        }

        @Override
        public void onNotify(String key, Object data) {
            received.add(key + "=" + data);
        }
    }

    @Test
    public void observerGetsItsPostsUntilItIsRemoved() {
        NotificationCenter center = NotificationCenter.getInstance();
        RecordingObserver observer = new RecordingObserver();
        center.addObserver("notifiLoginOk", observer);

        center.postNotificationWithData("notifiLoginOk", 42L);
        // The observer is registered only for "notifiLoginOk", so this logout post must not show
        // up in its list.
        center.postNotification("notifiLogOutOk");
        // Delivery is posted to the main thread, so nothing arrives before the looper runs.
        assertEquals(0, observer.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("notifiLoginOk=42"), observer.received);

        // The same key is posted again after removal; the list still holding only the first entry
        // shows nothing more was delivered.
        center.removeObserver("notifiLoginOk", observer);
        center.postNotification("notifiLoginOk");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("notifiLoginOk=42"), observer.received);
    }
}
