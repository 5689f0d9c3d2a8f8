package com.dorvinia.lizhifm.activities.settings;

import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;

class ChangePasswordActivity$1
  implements Runnable
{
  final ChangePasswordActivity this$0;

  ChangePasswordActivity$1(ChangePasswordActivity activity)
  {
    this.this$0 = activity;
  }

  public void run()
  {
    // Focuses the old-password field with the keyboard, then reports the exposure event on each
    // run.
    this.this$0.showSoftKeyboard(this.this$0.itOldPasswordEdit.getEditText());
    StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_PASSWORD_EXPOSURE");
  }
}
