package com.dorvinia.lizhifm.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.download.architecture.Downloader;
import com.dorvinia.lizhifm.download.db.DownloadStorage;
import com.dorvinia.lizhifm.download.impl.DeliveringCallBack;
import com.dorvinia.lizhifm.download.impl.HandlerStatusDelivery;
import com.dorvinia.lizhifm.download.impl.ThreadDownloader;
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

    private DownloadConfig config = new DownloadConfig();
    private java.util.concurrent.ExecutorService executor;
    private final java.util.Map<String, Downloader> downloaders = new java.util.HashMap<>();

    /** Sets the thread limits; the pool is made on the first download. */
    public synchronized void init(Context context, DownloadConfig config) {
        this.config = config;
    }

    /**
     * Downloads a request under a tag (once: a tag already running is left alone); its steps are
     * reported to callBack on the main thread.
     */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (downloaders.containsKey(tag) && downloaders.get(tag).isRunning()) {
            return;
        }
        if (executor == null) {
            executor = java.util.concurrent.Executors.newFixedThreadPool(Math.max(1, config.getMaxThreadNum()));
        }
        CallBack delivering = new DeliveringCallBack(new HandlerStatusDelivery(new Handler(Looper.getMainLooper())), callBack);
        Downloader downloader = new ThreadDownloader(request, delivering, executor, tag, config,
                new Downloader.OnDownloaderDestroyedListener() {
                    @Override
                    public void onDestroyed(String key, Downloader destroyed) {
                        synchronized (DownloadManager.this) {
                            if (downloaders.get(key) == destroyed) {
                                downloaders.remove(key);
                            }
                        }
                    }
                });
        downloaders.put(tag, downloader);
        downloader.start();
    }
}
