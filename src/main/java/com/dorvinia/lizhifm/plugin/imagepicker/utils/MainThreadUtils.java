package com.dorvinia.lizhifm.plugin.imagepicker.utils;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtils {

  /**
   * Runs the provided Runnable on the main thread.
   */
  public static void postToMainThread(final Runnable runnable) {
    // The runnable is always queued and runs later, even when called from the main thread.
    new Handler(Looper.getMainLooper()).post(runnable);
  }

}
