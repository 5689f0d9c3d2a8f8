/*
 * Loads a native library by name, first through System.loadLibrary and, if that throws an Error,
 * from a path built under the app's data lib directory. With throwException set, a blank name or a
 * failure on both attempts raises a junit AssertionFailedError carrying both error messages and
 * the file's presence and size. Otherwise a failure is only logged.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.File;

import junit.framework.Assert;

public class NativeLibLoader {

    /**
     * Fallback directory, built once from the package name and then reused.
     */
    private static String libDir = null;

    public static void loadLibrary(String name) {
        loadLibrary(name, true);
    }

    public static void loadLibrary(String name, boolean throwException) {
        if (throwException) {
            Assert.assertFalse("Lib name is null", StringUtils2.isEmptyString(name));
        }
        try {
            System.loadLibrary(name);
        } catch (Error e) {
            LogUtils.error("Load [%s] failed", name);
            if (libDir == null) {
                libDir = "/data/data/" + AppContext.getContext().getPackageName()
                        + "/lib/";
            }
            String path = libDir + "lib" + name + "";
            try {
                System.load(path);
            } catch (Error e1) {
                StringBuilder message = new StringBuilder();
                message.append("Load:[").append(name).append("] failed");
                message.append("").append(e.getMessage()).append("]");
                message.append("").append(e1.getMessage()).append("]");
                // Reporting whether the file exists, and its length, distinguishes a missing
                // library from one that is present but cannot be loaded.
                File file = new File(path);
                message.append(" file [exist:").append(file.exists());
                if (file.exists()) {
                    message.append(" len:" + file.length());
                }
                message.append("]");
                if (throwException) {
                    // assertTrue with false always throws, which turns the load failure into an
                    // AssertionFailedError.
                    Assert.assertTrue(message.toString(), false);
                }
            }
        }
    }
}
