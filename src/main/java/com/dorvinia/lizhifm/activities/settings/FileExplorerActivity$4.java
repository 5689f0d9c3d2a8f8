/*
 * Click listener that releases the file manager and then closes the explorer. Unlike the plain
 * close handler, it calls release before finish, inside the click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class FileExplorerActivity$4
  implements View.OnClickListener
{
  final FileExplorerActivity this$0;

  FileExplorerActivity$4(FileExplorerActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
    this.this$0.fileManager.release();
    this.this$0.finish();
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
  }
}
