/*
 * Starts activities and routes each result back to the callback given at launch.
 * startActivityWithCallback stores the callback in a SparseArray keyed by its hashCode, which also
 * serves as the request code; onActivityResult looks the callback up by that code, removes it and
 * invokes it once.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;

@NBSInstrumented
public class ActivityResultFragment extends Fragment {
    /**
     * Pending callbacks keyed by request code; each entry lives from launch until its result
     * arrives.
     */
    private SparseArray<ActivityResultRequest.Callback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        // Retaining the instance keeps the pending callbacks across configuration changes, so
        // results arriving after a rotation still find them.
        setRetainInstance(true);
    }

    public void startActivityWithCallback(Intent intent, ActivityResultRequest.Callback callback) {
        this.callbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal happens before the call, so a second delivery for the same code, or a code never
        // stored here, finds no callback and is ignored.
        ActivityResultRequest.Callback callback = this.callbacks.get(requestCode);
        this.callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
