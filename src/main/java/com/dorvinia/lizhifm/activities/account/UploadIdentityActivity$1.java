/*
 * Runnable that sets up the identity upload screen. Unless the app config is restricted, it adds
 * the initial fragment to the container and, when an unfinished record exists, opens a dialog
 * whose two actions are the resume runnable $1$1 and the discard runnable $1$2.
 */
package com.dorvinia.lizhifm.activities.account;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

class UploadIdentityActivity$1
  implements Runnable
{
  final UploadIdentityActivity activity;
  
  UploadIdentityActivity$1(UploadIdentityActivity paramUploadIdentityActivity)
  {
    this.activity = paramUploadIdentityActivity;
  }
  
  @Override
  public void run()
  {
    // When restricted, no fragment is added and no dialog appears.
    if (!AppConfig.getInstance().isRestricted())
    {
      // commit() is asynchronous, so the fragment's view is created later, which is what the
      // restore callback waits for.
      this.activity.getSupportFragmentManager().beginTransaction().add(this.activity.fragmentContainer.getId(), this.activity.initialFragment).commit();
      if (this.activity.hasUnfinishedRecord) {
        this.activity.showPosiNaviDialog(this.activity.getResources().getString(R.string.upload_identity_recover_title), this.activity.getResources().getString(R.string.upload_identity_recover_content), this.activity.getResources().getString(R.string.upload_identity_recover_no), this.activity.getResources().getString(R.string.upload_identity_recover_yes), new UploadIdentityActivity$1$1(this), new UploadIdentityActivity$1$2(this), false);
      }
    }
  }
}
