package com.dorvinia.lizhifm.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Clears the image loader's disk cache. Glide allows that only off the main thread, so the work
 * runs on its own thread; a clear already running makes a new request do nothing.
 */
public class DiskCacheUtil {

    private static final DiskCacheUtil instance = new DiskCacheUtil();

    private volatile boolean clearing;

    private DiskCacheUtil() {
    }

    public static DiskCacheUtil getInstance() {
        return instance;
    }

    public void clearCache(Context context) {
        if (clearing) {
            return;
        }
        clearing = true;
        final Context appContext = context.getApplicationContext();
        new Thread("DiskCacheUtil-clear") {
            @Override
            public void run() {
                try {
                    Glide.get(appContext).clearDiskCache();
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    clearing = false;
                }
            }
        }.start();
    }
}
