package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders. Every path ends with a separator so file names can be appended directly.
 * The roots are fixed when this class is first used, so AppContext.setup must run before that.
 */
public class StoragePaths {

    /**
     * The app's folder: its external files folder, or its internal files folder when there is no
     * external one; the same root AppStorage gives LizhiCore's file path.
     */
    public static final String ROOT_DIR = withSeparator(externalRoot());

    public static final String CACHE_DIR = ROOT_DIR + "cache" + File.separator;
    public static final String DATA_DIR = ROOT_DIR + "data" + File.separator;

    /**
     * Downloaded animation packages and the folders they are unpacked into, one per effect id.
     */
    public static final String effectZipDir = ROOT_DIR + "effect" + File.separator + "zip" + File.separator;
    public static final String effectUnzipDir = ROOT_DIR + "effect" + File.separator + "unzip" + File.separator;

    private static final String DB_NAME = "main.db";

    /**
     * The local database file, kept in the app's private database folder.
     */
    public static String getDbPath() {
        Context context = AppContext.getContext();
        File dbFile = context != null ? context.getDatabasePath(DB_NAME) : new File(DATA_DIR + DB_NAME);
        File parent = dbFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return dbFile.getAbsolutePath();
    }

    /**
     * A folder under one of the roots, created if missing. type 0 is the private files folder,
     * any other type is ROOT_DIR. An empty name gives the root itself.
     */
    public static String getPath(String name, int type) {
        String root = type == 0 ? withSeparator(internalRoot()) : ROOT_DIR;
        String path = StringUtils.isNullOrEmpty(name) ? root : withSeparator(root + name);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    private static String externalRoot() {
        Context context = AppContext.getContext();
        if (context != null) {
            File dir = null;
            try {
                dir = context.getExternalFilesDir(null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            if (dir == null) {
                dir = context.getFilesDir();
            }
            return dir.getAbsolutePath();
        }
        return new File(Environment.getExternalStorageDirectory(), AppContext.getPackageName()).getAbsolutePath();
    }

    private static String internalRoot() {
        Context context = AppContext.getContext();
        return context != null ? context.getFilesDir().getAbsolutePath() : ROOT_DIR;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
