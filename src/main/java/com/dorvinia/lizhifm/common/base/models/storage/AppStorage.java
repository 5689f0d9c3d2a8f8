package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.File;

/**
 * The app's folders. init() settles them: files under the app's external files folder when there
 * is one, otherwise under its internal files folder; caches under the app's cache folder. Every
 * path ends with a separator.
 */
public class AppStorage {

    public static String cachePath;
    public static String filePath;
    public static String tempPath;

    private static AppStorage instance;
    private String rootDir;

    public static synchronized AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    private AppStorage() {
    }

    public synchronized void init() {
        Context context = AppContext.getContext();
        File root = null;
        try {
            root = context.getExternalFilesDir(null);
        } catch (Exception e) {
            LogUtils.warn("AppStorage no external files folder: %s", e.getMessage());
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        rootDir = withSeparator(root.getAbsolutePath());
        filePath = rootDir;
        cachePath = withSeparator(cache.getAbsolutePath());
        tempPath = cachePath + "temp/";
        new File(tempPath).mkdirs();
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    private void ensureInit() {
        if (rootDir == null) {
            init();
        }
    }

    public String getRootDir() {
        ensureInit();
        return rootDir;
    }

    public String getCacheDir() {
        ensureInit();
        return cachePath;
    }

    public String getLogDir() {
        ensureInit();
        return filePath + "log/";
    }

    /**
     * Where recorded voices wait to be uploaded.
     */
    public String getVoicePath() {
        ensureInit();
        return filePath + "voice/";
    }

    /**
     * Where splash ad images and videos are downloaded.
     */
    public String getAdCacheDir() {
        ensureInit();
        return cachePath + "ad/";
    }
}
