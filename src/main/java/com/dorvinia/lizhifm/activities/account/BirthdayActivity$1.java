/*
 * Click listener that closes the birthday screen: each click finishes the activity it was built
 * with, and nothing else.
 */
package com.dorvinia.lizhifm.activities.account;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BirthdayActivity$1
  implements View.OnClickListener
{
  final BirthdayActivity activity;
  
  BirthdayActivity$1(BirthdayActivity paramBirthdayActivity)
  {
    this.activity = paramBirthdayActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The enter and exit trace calls bracket the click, so the exit runs only after finish() has
    // returned.
    NBSEventTraceEngine.onClickEventEnter(paramView, this);
    this.activity.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
