/*
 * Builds an Intent that opens the alert dialog activity with its title, message, button labels and
 * an event type and payload passed as extras.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;

public class AlertDialogIntents
{
  /**
   * Only builds the Intent; the caller must start it. A null or empty cancelText leaves the cancel
   * extra absent.
   */
  public static Intent create(final Context context, final int eventType, final Serializable eventParams, final String title, final String message, final String okText, final String cancelText)
  {
    final Intent i = new Intent();
    // Targets the activity by class name string, so renaming or moving that activity is not caught
    // at compile time.
    i.setClassName(context, "com.dorvinia.lizhifm.dialogs.ShowAlertDialogActivity");
    i.putExtra("event_type", eventType);
    i.putExtra("event_params", eventParams);
    i.putExtra("title", title);
    i.putExtra("message", message);
    i.putExtra("btn_ok_text", okText);
    if (!TextUtils.isEmpty(cancelText))
    {
      i.putExtra("btn_cancel_text", cancelText);
    }
    if (!(context instanceof Activity))
    {
      // Starting an activity from a non-Activity context, such as a service or the application,
      // requires a new task flag.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    i.addCategory(Intent.CATEGORY_DEFAULT);
    return i;
  }
}
