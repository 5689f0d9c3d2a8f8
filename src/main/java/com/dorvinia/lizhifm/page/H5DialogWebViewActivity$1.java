/*
 * Click listener that closes its owning activity. The finish call is bracketed by the NBS event
 * trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.page;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
    class H5DialogWebViewActivity$1 implements View.OnClickListener {
        final H5DialogWebViewActivity activity;

        H5DialogWebViewActivity$1(H5DialogWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The enter and exit calls must stay paired around the handler body.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
}
