/*
 * Runnable passed to the recovery dialog that drops a saved record: it clears the stored last
 * step, starts an empty JSON record and ends restore mode.
 */
package com.dorvinia.lizhifm.activities.account;

import com.dorvinia.lizhifm.util.AppPreferences;

import org.json.JSONObject;

class UploadIdentityActivity$1$2
  implements Runnable
{
  final UploadIdentityActivity$1 parent;
  
  UploadIdentityActivity$1$2(UploadIdentityActivity$1 paramParent)
  {
    this.parent = paramParent;
  }
  
  @Override
  public void run()
  {
    AppPreferences.setIdentityLastStep("");
    this.parent.activity.recordJson = new JSONObject();
    this.parent.activity.isRestoring = false;
  }
}
