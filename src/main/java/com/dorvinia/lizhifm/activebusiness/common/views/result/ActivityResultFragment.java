/*
 * Headless fragment that starts an activity and delivers its result to a callback. Each callback
 * is stored under its hash code, which is also used as the request code. onActivityResult looks up
 * the callback for the returned code, removes it and invokes it. The start, pause and create
 * overrides only add tracing calls around the base behavior.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.result;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;

/**
 * 没有ui的帮助类，用来给Activity提供onActivityForResult方法
 */
@NBSInstrumented
public class ActivityResultFragment  extends Fragment {
    /**
     * Keyed by callback hash code. An entry is removed when its result arrives, so each registered
     * callback fires at most once.
     */
    private SparseArray<ActivityResultRequest.Callback> callbacks = new SparseArray<>();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());

        super.onCreate(savedInstanceState);
        // The retained instance keeps the callbacks map across configuration changes, such as
        // rotation, while the started activity is showing.
        setRetainInstance(true);
    }

    public void startActivityWithCallback(Intent intent, ActivityResultRequest.Callback callback) {
        // The callback is stored before the activity starts so the entry exists whenever the
        // result arrives. Registering the same callback object twice replaces its entry.
        callbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultRequest.Callback callback = callbacks.get(requestCode);
        // A result with an unknown request code finds null and is ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
