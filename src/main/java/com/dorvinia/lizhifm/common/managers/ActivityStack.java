/*
 * Keeps a process-wide set of activities that callers register and unregister, and finds
 * registered instances by exact class name. getResumedActivity asks the ActivityManager for the
 * top activity of the most recent running task and gathers the registered instances of that class.
 * It returns the one whose private mResumed flag reads true, or else the first match. The set is
 * static, so every caller of the singleton shares it.
 */
package com.dorvinia.lizhifm.common.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {


    private static volatile ActivityStack instance;
    /**
     * Hash-based, so adding the same activity twice keeps one entry, and iteration order is
     * unspecified.
     */
    private static HashSet<Activity> activities = new HashSet<Activity>();

    private ActivityStack() {
        activities = new HashSet<Activity>();
    }

    public synchronized static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities(Class<? extends Activity> cls) {
        return findActivities(cls.getName());
    }

    public Activity getResumedActivity() {
        List<Activity> list = findActivities(getTopActivityName());

        Activity result = null;

        try {
            // Activity.mResumed is not public, so it is read via reflection
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            for (Activity item : list) {
                if ((boolean) resumed.get(item)) {
                    return item;
                }
            }
        } catch (Exception e) {
            LogUtils.warn(e);
        }
        // Reached when no match reports resumed or the reflection throws. The first match is
        // arbitrary because the list is filled from a HashSet, and null is returned when nothing
        // matched.
        if (!list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    private String getTopActivityName() {

        String activityName = "";
        try {
            ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for one task limits the result to the most recent one. Any exception,
            // including a failed system service lookup, leaves the name at its initial empty
            // value.
            List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
            if (rti != null && rti.size() > 0 && rti.get(0) != null && rti.get(0).topActivity != null) {
                activityName = rti.get(0).topActivity.getClassName();
            } else {
                activityName = "";
            }
        } catch (Exception e) {

        }
        return activityName;
    }


    private List<Activity> findActivities(String name) {
        List<Activity> activityList = new LinkedList<Activity>();

        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The names are compared exactly, so subclasses of the top activity's class are not
            // returned.
            if (activity.getClass().getName().equals(name)) {
                activityList.add(activity);
            }
        }
        return activityList;
    }
}
