/*
 * Keeps the process-wide application Context, Application and package name in static fields, and
 * derives the shared-preferences name and the current process name from them. setup must run
 * before getSharedPreferences, which uses the stored context directly; until then packageName
 * holds its built-in default. getCurrentProcessName first asks ActivityManager for the entry
 * matching this pid, then falls back to parsing /proc/<pid>/cmdline through readProcessCmdline.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppContext {
	private static Context context;
	private static Application application;
	private static String packageName = "com.dorvinia.lizhifm";
	
	/**
	 * Overwrites packageName from the given context and records the start time in AppPrefs;
	 * calling it again replaces both values.
	 */
	public static void setup(Context appContext) {
		context = appContext;
		packageName = context.getPackageName();
		LogUtils.info("setup application context for package: %s", packageName);
		long currentTimeMillis = System.currentTimeMillis();
		LogUtils.info("application start time : %s", currentTimeMillis);
		AppPrefs.setAppStartTime(currentTimeMillis);
	}

	public static void setApplication(Application value) {
		application = value;
	}

	public static Context getContext() {
		return context;
	}

	public static Application getApplication() {
		return application;
	}

	public static String getPackageName() {
		return packageName;
	}

	/**
	 * Example: a package of "a.b" gives "a.b_preferences".
	 */
	public static String getPreferencesName() {
		return packageName + "_preferences";
	}

	public static SharedPreferences getSharedPreferences(int mode)
	{
		return context.getSharedPreferences(getPreferencesName(), mode);
	}  
	
    /**
     * Returns null when context is unset, or when neither the ActivityManager list nor the cmdline
     * yields a name containing packageName.
     */
    public static String getCurrentProcessName()
    {
        String processName = null;
        // 1）通过ActivityManager 获取所有正在运行的进程
        int pid = android.os.Process.myPid();
        try {
            if (null == context) {
                LogUtils.debug("please init first!");
                return null;
            }
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess: mActivityManager.getRunningAppProcesses()) {
                if (appProcess != null && appProcess.pid == pid) {
                    // A pid match is accepted only if its name contains packageName; otherwise the
                    // loop goes on and the cmdline fallback runs.
                    if (appProcess.processName.contains(packageName)) {
                        processName = appProcess.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }


        //      2) 通过读取/proc/pid/cmdline获取进程信息
        String cmdline = readProcessCmdline();
        if(!TextUtils.isEmpty(readProcessCmdline())){

            // Suffixed names are tested before the bare package because "pkg:player" also contains
            // "pkg"; testing the bare package first would report the main process for every child
            // process.
            if (cmdline.contains(packageName + ":player")) {
                return packageName + ":player";
            }
            if (cmdline.contains(packageName + ":push")) {
                return packageName + ":push";
            }
            if (cmdline.contains(packageName)){
                return packageName;
            }
        }
        return processName;
    }
    /**
     * Returns the first line of the kernel's command-line file for this pid, or null if it cannot
     * be read; its arguments are NUL-separated, so the string may carry trailing NULs, which is
     * why the caller matches with contains rather than equals.
     */
    private static String readProcessCmdline(){
        int pid = android.os.Process.myPid();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String cmdline = null;
        try {
            File procfile = new File("/proc/" + pid + "/cmdline");
            fis = new FileInputStream(procfile);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            cmdline = br.readLine();
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }

        return cmdline;
    }
}
