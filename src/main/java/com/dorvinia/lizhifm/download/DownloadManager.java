package com.dorvinia.lizhifm.download;

import com.dorvinia.lizhifm.download.db.DownloadStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

/**
 * The download library's entry: it names the tables the app database makes for it, the program
 * downloads and the resume records of single files (DownloadRecord), and holds the download
 * storage.
 */
public class DownloadManager {

    /**
     * One resume record per file download: how much of the file at url has been written to path.
     */
    public static class DownloadInfoTable implements BuildTable {

        public static final String TABLE = "download_info";

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                            + "id INTEGER PRIMARY KEY, "
                            + "path TEXT, "
                            + "url TEXT, "
                            + "current_size INT8, "
                            + "size INT8, "
                            + "modify_time INT8"
                            + ")"
            };
        }

        @Override
        public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
        }
    }

    private static volatile DownloadManager instance;

    private final DownloadStorage storage = new DownloadStorage();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    public BuildTable getDownloadTable() {
        return new DownloadStorage.DownloadTable();
    }

    public BuildTable getDownloadInfoTable() {
        return new DownloadInfoTable();
    }

    public DownloadStorage getStorage() {
        return storage;
    }
}
