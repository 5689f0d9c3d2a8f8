/*
 * Click listener that closes the file explorer through finish without saving anything; the call
 * sits between the NetworkBench click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FileExplorerActivity$1
  implements View.OnClickListener
{
  final FileExplorerActivity this$0;

  FileExplorerActivity$1(FileExplorerActivity activity)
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
