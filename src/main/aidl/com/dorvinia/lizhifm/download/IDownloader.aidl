package com.dorvinia.lizhifm.download;

import com.dorvinia.lizhifm.download.IDownloaderCallback;

// The download service as its client sees it.
interface IDownloader {
    void setDownloadCallback(IDownloaderCallback callback);
}
