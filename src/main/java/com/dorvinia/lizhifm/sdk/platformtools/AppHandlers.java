package com.dorvinia.lizhifm.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class AppHandlers {
	
	public static boolean enabled = true;
	
	// Set by the application at start from the debuggable flag of its ApplicationInfo.
	public static boolean isDebug = false;
	
	public static Thread mainThread = null;
	public static Handler mainHandler = null;

    static{
    	// Bound to the main looper at class load, so mainHandler posts to the UI thread no matter
    	// which thread first touches this class.
    	mainThread = Looper.getMainLooper().getThread();
    	mainHandler = new Handler(Looper.getMainLooper());
    }
}
