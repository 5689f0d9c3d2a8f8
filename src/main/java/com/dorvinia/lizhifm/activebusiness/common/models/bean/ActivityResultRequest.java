/*
 * Lets callers receive activity results through a Callback by routing launches through a tagged
 * headless fragment on the activity's FragmentManager. The constructor resolves that fragment
 * once, and startForResult only delegates to it.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.bean;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.dorvinia.lizhifm.activebusiness.common.views.result.ActivityResultFragment;

public class ActivityResultRequest {
    private ActivityResultFragment dispatcher;

    public ActivityResultRequest(Activity activity) {
        dispatcher = obtainDispatcher(activity);
    }

    /**
     * Reuses a fragment already under the tag, so all requests on one activity share it.
     * executePendingTransactions attaches a new fragment before the constructor returns.
     */
    private ActivityResultFragment obtainDispatcher(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        ActivityResultFragment dispatcher = findDispatcher(fm);
        if (dispatcher == null) {
            dispatcher = new ActivityResultFragment();
            fm.beginTransaction()
                    .add(dispatcher, "activity_result_event_dispatcher")
                    .commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return dispatcher;
    }

    private ActivityResultFragment findDispatcher(FragmentManager fm) {
        return (ActivityResultFragment) fm.findFragmentByTag("activity_result_event_dispatcher");
    }

    /**
     * Receives the result code and data intent of the launched activity.
     */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public void startForResult(Intent intent, Callback callback) {
        dispatcher.startActivityWithCallback(intent, callback);
    }
}
