/*
 * Click listener that starts the activity's love animation by calling startLove(true); the call
 * sits between the NetworkBench click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.props;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoveAnimatorActivity$5
  implements View.OnClickListener
{
  final LoveAnimatorActivity this$0;

  LoveAnimatorActivity$5(LoveAnimatorActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
    this.this$0.startLove(true);
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
  }
}
