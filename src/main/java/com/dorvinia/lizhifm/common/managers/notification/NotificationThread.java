/*
 * Runs one lazily started background HandlerThread whose Handler executes the notification work
 * that NotificationHelper posts, one task at a time in posting order.
 */
package com.dorvinia.lizhifm.common.managers.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class NotificationThread extends HandlerThread {

  private static NotificationThread instance = null;
  private NotificationManager notificationManager;
  //handle
  private Handler handler;

  /**
   * Synchronized so concurrent first calls create only one thread. start must come before init2
   * because building the Handler calls getLooper, which waits until the started thread has
   * prepared its looper.
   */
  public final synchronized static NotificationThread getInstance() {
    if (instance == null) {
      instance = new NotificationThread();
      instance.start();
      instance.init2();
    }
    return instance;
  }

  private NotificationThread() {
    super(NotificationThread.class.getCanonicalName());
  }

  private void init2() {
    notificationManager = (NotificationManager) AppContext.getContext()
        .getSystemService(Context.NOTIFICATION_SERVICE);
    handler = new Handler(getLooper());
    LogUtils.debug("method:init() finish");
  }

  public Handler getHandler() {
    return handler;
  }

}
