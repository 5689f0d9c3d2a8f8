/*
 * Click listener that asks the file manager to go back with goBack and leaves the activity open;
 * the call sits between the NetworkBench click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FileExplorerActivity$3
  implements View.OnClickListener
{
  final FileExplorerActivity this$0;

  FileExplorerActivity$3(FileExplorerActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
    this.this$0.fileManager.goBack();
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
  }
}
