package com.dorvinia.lizhifm.download;

/**
 * Steps of one file download, in the order they happen: started, connecting, connected, progress
 * (repeated), then one of completed, paused, canceled or failed.
 */
public interface CallBack {

    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException ex);

    /**
     * For a queue of downloads that starts its next item when one ends.
     */
    interface DownLoadListener {
        void onStartNext();
    }

    /**
     * Like DownLoadListener, for queues kept per type.
     */
    interface DownLoadNextListener {
        void onStartNext(String type);
    }
}
