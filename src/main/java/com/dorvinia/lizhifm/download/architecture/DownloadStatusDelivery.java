/*
 * Declares the single hook, post, through which a download's status snapshot is handed on.
 */
package com.dorvinia.lizhifm.download.architecture;

/**
 * 下载状态传递器
 *
 */
public interface DownloadStatusDelivery {

    void post(DownloadStatus downloadStatus);

}
