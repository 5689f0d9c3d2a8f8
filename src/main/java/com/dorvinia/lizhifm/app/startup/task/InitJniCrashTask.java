/*
 * Starts native crash capture in a directory derived from the app root path. Any Throwable is
 * caught and logged at info level. isAsync returns true, so TaskRegistry may merge this task into
 * a composite when it groups tasks.
 */
package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.JNICrashCapture;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StoragePaths;

/**
 * JniCrashTask 捕捉JNI CRASH 异常
 */
public class InitJniCrashTask extends StartupTask {


    @Override
    public boolean execute2() {
        initJNICrash();
        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public String toString() {
        return "InitJniCrash";
    }


    private void initJNICrash() {
        try {
            JNICrashCapture.initial(StoragePaths.getPath(AppConstants.rootPath, 1));
        } catch (Throwable e) {
            LogUtils.info(e);
        }
    }
}
