/*
 * Click listener that stores the file manager's current directory as the download path in app
 * preferences and then closes the explorer. The path is saved before finish is called, all inside
 * the click-trace enter and exit hooks.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.util.AppPreferences;

@NBSInstrumented
class FileExplorerActivity$2
  implements View.OnClickListener
{
  final FileExplorerActivity this$0;

  FileExplorerActivity$2(FileExplorerActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
    AppPreferences.setDownloadPath(this.this$0.fileManager.getCurrentPath());
    this.this$0.finish();
    com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
  }
}
