/*
 * Handles a click by calling the activity's shareUrl, with the call wrapped in NBSEventTraceEngine
 * enter and exit calls so the click is traced.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ShareClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    ShareClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.shareUrl();
        NBSEventTraceEngine.onClickEventExit();
    }
}
