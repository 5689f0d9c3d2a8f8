package com.dorvinia.lizhifm.common.base.utils.lifecycle;

import android.app.Activity;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Knows which of the app's activities is in front: BaseActivity reports each resume and pause.
 */
public class ActivityStateNotifier {

    private static WeakReference<Activity> resumed = new WeakReference<>(null);

    public static synchronized void notifyResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        LogUtils.debug("ActivityStateNotifier resumed %s", activity.getClass().getSimpleName());
    }

    /**
     * A pause of an activity that is no longer the front one changes nothing.
     */
    public static synchronized void notifyPaused(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    /**
     * The activity in front, or null while the app is in the background.
     */
    public static synchronized Activity getResumedActivity() {
        return resumed.get();
    }
}
