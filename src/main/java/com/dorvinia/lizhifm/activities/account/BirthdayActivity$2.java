/*
 * Click listener that hands each click on the done button to the owning activity's
 * onDoneBtnClicked, wrapped between the tracing engine's enter and exit calls.
 */
package com.dorvinia.lizhifm.activities.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BirthdayActivity$2
  implements View.OnClickListener
{
  /**
   * The activity whose done handler runs; it is fixed at construction.
   */
  final BirthdayActivity activity;
  
  BirthdayActivity$2(BirthdayActivity paramBirthdayActivity)
  {
    this.activity = paramBirthdayActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.onDoneBtnClicked();
    NBSEventTraceEngine.onClickEventExit();
  }
}
