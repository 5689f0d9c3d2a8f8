/*
 * Click listener that closes the owning EditBulletinActivity: each click calls finish, with the
 * trace engine's enter and exit hooks wrapped around it so the click is recorded.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditBulletinActivity$1 implements View.OnClickListener {
    final EditBulletinActivity this$0;

    EditBulletinActivity$1(EditBulletinActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
