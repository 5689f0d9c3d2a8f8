/*
 * Declares the lifecycle of one download task: start, pause, cancel, running and status queries,
 * and teardown reported to a listener with a string key.
 */
package com.dorvinia.lizhifm.download.architecture;

/**
 * 下载器
 *
 */
public interface Downloader {

    void start();

    void cancel();

    void pause();

    boolean isRunning();

    int getDownloadStatus();

    void onDestroy();

    interface OnDownloaderDestroyedListener {
        void onDestroyed(String key, Downloader downloader);
    }

}
