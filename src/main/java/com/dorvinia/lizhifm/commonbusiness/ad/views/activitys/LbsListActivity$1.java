/*
 * Click listener that makes the activity act as if the back key were pressed. The call sits
 * between the trace engine's enter and exit calls, so the tracer records the whole click.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LbsListActivity$1 implements View.OnClickListener {
    final /* synthetic */ LbsListActivity this$0;

    LbsListActivity$1(LbsListActivity lbsListActivity) {
        this.this$0 = lbsListActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.onBackPressed();
        NBSEventTraceEngine.onClickEventExit();
    }
}
