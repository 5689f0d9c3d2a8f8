/*
 * Handles a click by finishing the owning WebViewActivity; the finish call sits between
 * NBSEventTraceEngine enter and exit calls, so the exit runs after finish returns.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
