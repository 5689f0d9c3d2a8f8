/*
 * Builds and shows system notifications and helps the user reach notification settings. The show
 * and cancel methods post a Runnable to the NotificationThread handler, so NotificationManager
 * calls run on that background looper in posting order. buildNotification fills a
 * NotificationCompat builder, and notifyWithTag hands the built result to NotificationManager. The
 * two static id lists are shared state that cancelAllNotifications empties. The remaining methods
 * check whether notifications are enabled, open a settings screen chosen by API level, and map
 * NotificationSettings flags to a mode number.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.model.NotificationSettings;
import com.dorvinia.lizhifm.common.base.utils.UpdateVersionUtil;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper {

  /**
   * Public mutable lists; in this class they are only cleared, by cancelAllNotifications.
   */
  public static List<Integer> shownNotificationIds = new ArrayList();

  public static List<Integer> pendingNotificationIds = new ArrayList();

  private static final void notifyWithoutTag(Context context, int notificationId,
      Notification notification) {
    // A null tag means the notification is identified by its id alone, so a later call with the
    // same id replaces the earlier one.
    notifyWithTag(context, (String) null, notificationId, notification);
  }

  private static final void notifyWithTag(Context context, String tag, int notificationId,
      Notification notification) {
    // "notification" is the value of Context.NOTIFICATION_SERVICE.
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService("notification");
    notificationManager.notify(tag, notificationId, notification);
  }

  public static void showUpdateNotification(Context context, int status) {
    // Copies the parameters into final locals so the anonymous Runnable can capture them.
    final Context assignedContext;
    final int assignedStatus;
    assignedContext = context;
    assignedStatus = status;
    // The caller returns immediately and the notification appears once the background looper runs
    // this task.
    NotificationThread.getInstance().getHandler().post(new Runnable() {
      public void run() {
        // The ticker and the content text use the same string resource, and the app name is the
        // title; tapping opens the intent UpdateVersionUtil builds from status.
        NotificationCompat.Builder builder = NotificationHelper.buildNotification
            (
                assignedContext,
                4,
                assignedContext.getResources()
                    .getString(R.string.update_notification_ticker),
                assignedContext.getResources()
                    .getString(R.string.update_notification_ticker),
                System.currentTimeMillis(),
                R.drawable.notify_icon,
                true,
                assignedContext.getResources()
                    .getString(R.string.app_name),
                PendingIntent.getActivity(assignedContext, 12291,
                    UpdateVersionUtil.getUpdateIntent(assignedContext, assignedStatus),
                    PendingIntent.FLAG_UPDATE_CURRENT)
            );
        // The same number serves as the PendingIntent request code and the notification id, so
        // repeated calls replace one notification, and FLAG_UPDATE_CURRENT refreshes the extras of
        // the existing PendingIntent.
        NotificationHelper
            .notifyWithoutTag(assignedContext, 12291, builder.build());
      }
    });
  }

  /**
   * Only configures the builder; the caller must still call build() and notify. defaults is passed
   * unchanged to setDefaults.
   */
  public static final NotificationCompat.Builder buildNotification(Context context, int defaults,
      CharSequence tickerText, CharSequence contentText, long when, int icon,
      boolean autoCancel, CharSequence contentTitle, PendingIntent contentIntent) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setDefaults(defaults);
    builder.setTicker(tickerText);
    builder.setContentText(contentText);
    builder.setWhen(when);
    builder.setSmallIcon(icon);
    builder.setAutoCancel(autoCancel);
    builder.setContentTitle(contentTitle);
    builder.setContentIntent(contentIntent);
    return builder;
  }

  public static void showNotification(final Context context, final int notificationId,
      final boolean showTicker, final String title, final String content,
      final PendingIntent contentIntent) {
    NotificationThread.getInstance().getHandler().post(new Runnable() {
      public void run() {
        // With showTicker false the ticker is an empty string; posting the same notificationId
        // again replaces the shown notification.
        NotificationCompat.Builder builder = NotificationHelper.buildNotification(
            context, 4, showTicker ? title : "", content,
            System.currentTimeMillis(), R.drawable.icon_small, true,
            title, contentIntent);
        NotificationHelper.notifyWithoutTag(context, notificationId, builder.build());
      }
    });
  }

  public static void cancelAllNotifications() {
    NotificationThread.getInstance().getHandler().post(new Runnable() {
      public void run() {
        // Uses the application context because no context is passed, and cancels every
        // notification this app has shown before clearing both id lists.
        NotificationManager manager = (NotificationManager) AppContext.getContext()
            .getSystemService("notification");
        manager.cancelAll();
        NotificationHelper.shownNotificationIds.clear();
        NotificationHelper.pendingNotificationIds.clear();
      }
    });
  }

  /**
   * 判断通知是否开启
   * - 在API < 19的情况下直接返回true
   * - API >= 19的情况下才有接口正常判断是否开启
   */
  @SuppressLint("NewApi")
  public static boolean areNotificationsEnabled2(Context context) {
    if (Build.VERSION.SDK_INT >= 19) {
      NotificationManagerCompat notification = NotificationManagerCompat.from(context);
      return notification.areNotificationsEnabled();
    } else {
      return true;
    }
  }

  /**
   * 打开通知设置界面
   * @param context
   * @return
   */
  public static boolean openNotificationSettings(Activity context) {
    // 跳转到应用详情页面
    boolean mIsIntentSafe = false;
    if (context == null) {
      // A null activity returns false without starting anything or showing a toast.
      return mIsIntentSafe;
    }
    // 直接跳转到应用通知设置的代码：
    if (android.os.Build.VERSION.SDK_INT >= 21) {
      // API 21 and above open the app's own notification settings page, identified by the package
      // name and uid extras.
      Intent intent = new Intent();
      intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
      intent.putExtra("app_package", context.getPackageName());
      intent.putExtra("app_uid", context.getApplicationInfo().uid);
      mIsIntentSafe = startSettingsIntent(context, intent);
    } else if (Build.VERSION.SDK_INT >= 19) {// 4.4
      // API 19 and 20 fall back to the general app details page.
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.setData(Uri.parse("package:" + context.getPackageName()));
      mIsIntentSafe = startSettingsIntent(context, intent);
    } else {
      final Intent intent = new Intent();
      // Only this branch adds FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if (Build.VERSION.SDK_INT >= 9) {
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
      } else if (Build.VERSION.SDK_INT <= 8) {
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
        intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
      }
      mIsIntentSafe = startSettingsIntent(context, intent);
    }
    return mIsIntentSafe;
  }

  /**
   * Starts the intent only when at least one activity resolves it with MATCH_DEFAULT_ONLY.
   * Otherwise it shows the permission-setting toast and returns false, so openNotificationSettings
   * reports true only when a settings screen was actually launched.
   */
  private static boolean startSettingsIntent(Context context, Intent intent) {
    boolean mIsIntentSafe = false;
    if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        .size() > 0) {
      context.startActivity(intent);
      mIsIntentSafe = true;
    } else {
      Toast.makeText(context,
          context.getResources().getString(R.string.notification_permission_setting),
          Toast.LENGTH_SHORT).show();
    }
    return mIsIntentSafe;
  }

  /**
   * The later checks overwrite earlier ones. Sound alone gives 1 and vibrate alone gives 2. Both
   * set gives 1, then 2, then 3. Neither set, or everything disabled, gives 0.
   */
  public static final int getNotificationMode() {
    int mode = 0;
    if (NotificationSettings.isAllDisabled()) {
      mode = 0;
    } else {
      if (NotificationSettings.isSoundEnabled()) {
        mode = 1;
      }
      if (NotificationSettings.isVibrateEnabled()) {
        mode = 2;
      }
      if (NotificationSettings.isSoundEnabled() && NotificationSettings.isVibrateEnabled()) {
        mode = 3;
      }
    }
    return mode;
  }
}
