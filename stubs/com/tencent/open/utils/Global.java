// Stand-in for the Tencent open SDK's Global (not served): holds the application context.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public class Global {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Returns the app's files directory, or null before setContext.
     */
    public static File getFilesDir() {
        return sContext == null ? null : sContext.getFilesDir();
    }
}
