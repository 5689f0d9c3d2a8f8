/*
 * Handles a click by opening the activity's more-options dialog, with the call wrapped in
 * NBSEventTraceEngine enter and exit calls so the click is traced.
 */
package com.dorvinia.lizhifm.page.json;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class MoreOptionsClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    MoreOptionsClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.showMoreOptionsDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
