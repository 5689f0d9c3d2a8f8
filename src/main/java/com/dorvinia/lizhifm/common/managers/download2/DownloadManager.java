/*
 * Runs downloads as ThreadDownloader instances on a shared fixed pool of three threads, keeping at
 * most one downloader per tag in a map. Each caller callback is wrapped so that its events go
 * through a HandlerStatusDelivery on the main handler. When a downloader reports that it is
 * destroyed, its key is removed on the main handler, which lets the same tag be downloaded again.
 */
package com.dorvinia.lizhifm.common.managers.download2;

import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.download.architecture.DownloadStatusDelivery;
import com.dorvinia.lizhifm.download.architecture.Downloader;
import com.dorvinia.lizhifm.download.impl.DeliveringCallBack;
import com.dorvinia.lizhifm.download.impl.HandlerStatusDelivery;
import com.dorvinia.lizhifm.download.impl.ThreadDownloader;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager implements Downloader.OnDownloaderDestroyedListener {
    private static volatile DownloadManager instance = new DownloadManager();
    private Map<String, Downloader> downloaders = new LinkedHashMap<>();
    private DownloadConfig config = new DownloadConfig();
    private ExecutorService executor;
    private DownloadStatusDelivery delivery;

    private DownloadManager() {
        config.setMaxThreadNum(3);
        config.setThreadNum(1);
        // The pool size comes from the max thread number of 3, so at most three submitted tasks
        // run at once.
        executor = Executors.newFixedThreadPool(config.getMaxThreadNum());
        delivery = new HandlerStatusDelivery(AppHandlers.mainHandler);
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Without this removal the tag would stay taken, and later startDownload calls for it would do
     * nothing.
     */
    @Override
    public void onDestroyed(final String key, Downloader oldInfo) {
        // Removal is posted to AppHandlers.mainHandler, so the map changes on that handler's thread
        // even if a downloader reports from a worker.
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (downloaders.containsKey(key)) {
                    downloaders.remove(key);
                }
            }
        });
    }

    public void startDownload(DownloadRequest request, String tag, CallBack callBack) {
        String key = toKey(tag);
        // A tag that already has a downloader is ignored, and the callback passed in is never
        // called.
        if (!downloaders.containsKey(key) || downloaders.get(key) == null) {
            callBack = new DeliveringCallBack(delivery, callBack);
            Downloader newInfo = new ThreadDownloader(request, callBack, executor, key, config, this);
            downloaders.put(key, newInfo);
            newInfo.start();
        }
    }


    /**
     * The tag itself is used as the key, so only equal tags share a key. A null
     * tag throws.
     */
    private static String toKey(String tag) {
        if (tag == null) {
            throw new NullPointerException("Tag can't be null!");
        }
        return tag;
    }
}
