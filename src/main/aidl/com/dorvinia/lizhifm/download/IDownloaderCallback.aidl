package com.dorvinia.lizhifm.download;

import com.dorvinia.lizhifm.download.model.Download;

// What the download service tells its client: notifications to show and the end of the queue.
interface IDownloaderCallback {
    void showNewDownloadNotification(in Download programDownload, int notificationId);
    void refreshDownloadingNotification(String icon, float progress, int speed, int state, int notificationId);
    void refreshDownloadSuccessNotification(int notificationId);
    void refreshDownloadFailedNotification(int notificationId);
    void downloadFinished();
}
