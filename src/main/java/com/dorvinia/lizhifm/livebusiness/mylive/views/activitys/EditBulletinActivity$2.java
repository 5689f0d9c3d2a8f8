/*
 * Click listener that submits the edited bulletin. It reads the text field, and only when the
 * activity's check accepts that text does it show a progress dialog and ask the presenter to save
 * the text for mLiveId.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditBulletinActivity$2 implements View.OnClickListener {
    final EditBulletinActivity this$0;

    EditBulletinActivity$2(EditBulletinActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        String bulletin = this.this$0.mBulletinEt.getEditableText().toString();
        // If the text is rejected, no request is sent and no dialog is shown; the trace exit still
        // runs because it sits outside the if.
        if(EditBulletinActivity.access$22000(this.this$0, bulletin)) {
            this.this$0.showProgressDialog("", true, null);
            this.this$0.mPresenter.requestEditBulletin(this.this$0.mLiveId, bulletin);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
