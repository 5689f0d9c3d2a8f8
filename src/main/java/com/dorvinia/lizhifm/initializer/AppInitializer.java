package com.dorvinia.lizhifm.initializer;

import android.app.Application;

import com.dorvinia.lizhifm.app.MainProcessDelegate;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.util.startup.AsyncStartupTasks;

/**
 * Work that AppShell starts after the application's own start (and outside its traced span), once
 * the process name is known. In the main process this hands the background startup tasks to the
 * pool; the other processes start those from LizhiApplication already.
 */
public class AppInitializer {

    public static void initialize(Application application) {
        if (MainProcessDelegate.processName.equals(AppContext.getCurrentProcessName())) {
            AsyncStartupTasks.runAsyncTasks();
        }
    }
}
