package com.dorvinia.lizhifm.sdk.platformtools;

import android.util.Log;

/**
 *  JNI Crash capture system
 */
public class JNICrashCapture
{
  static
  {
    // Loaded in the static block so the native library is present before initial() or any other
    // member is used.
    NativeLibLoader.loadLibrary("crashcapture");
  }

  public static void onNativeCrash(final String title)
  {
    // Logs the title with the Java stack trace at the point of this call.
    LogUtils.debug(title + " " + Log.getStackTraceString(new Throwable()));
  }

  /**
   * Create handle for crash report record
   *
   * @param filePath The file path of crash report record
   */
  public static native void initial(String filePath);
}
