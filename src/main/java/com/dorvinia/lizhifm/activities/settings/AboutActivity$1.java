/*
 * Click listener that closes the About screen by calling finish on the activity, wrapped between
 * the NetworkBench click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AboutActivity$1
  implements View.OnClickListener
{
  final AboutActivity this$0;

  AboutActivity$1(AboutActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
    this.this$0.finish();
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
  }
}
