/*
 * Runnable passed to the recovery dialog that resumes a saved record: it resets the steps,
 * switches the indicator to restore mode, and reloads the record.
 */
package com.dorvinia.lizhifm.activities.account;

class UploadIdentityActivity$1$1
  implements Runnable
{
  final UploadIdentityActivity$1 parent;
  
  UploadIdentityActivity$1$1(UploadIdentityActivity$1 paramParent)
  {
    this.parent = paramParent;
  }
  
  @Override
  public void run()
  {
    if (this.parent.activity.stepIndicator != null)
    {
      this.parent.activity.resetSteps();
      this.parent.activity.stepIndicator.setRestoreMode(true);
      this.parent.activity.restoreRecord();
      // false: only fragments of this manager are reported, not nested child fragments.
      this.parent.activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new UploadIdentityActivity$1$1$1(this), false);
    }
  }
}
