/*
 * Loads four native audio libraries in a fixed order and always reports success.
 */
package com.dorvinia.lizhifm.app.startup.task;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NativeLibLoader;

public class LoaderLibraryTask extends StartupTask {
    @Override
    public boolean execute2() {
        try {
            NativeLibLoader.loadLibrary("audioprocess");
            NativeLibLoader.loadLibrary("encoder");
            NativeLibLoader.loadLibrary("decoder");
            NativeLibLoader.loadLibrary("resample");
        } catch (Throwable e) {
            LogUtils.error(e);
        }
        return true;
    }

    @Override
    public String toString() {
        return "LoaderLibrary";
    }
}
