/*
 * Bridges download threads and the UI: post wraps each status in a Runnable on the handler, and
 * deliver, run on the handler's thread, switches on the status code to call the matching CallBack
 * step with the values stored in the status. With a main-looper handler, as DownloadManager builds
 * it, every step reaches the callback on the main thread.
 */
package com.dorvinia.lizhifm.download.impl;

import android.os.Handler;

import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.architecture.DownloadStatus;
import com.dorvinia.lizhifm.download.architecture.DownloadStatusDelivery;

/**
 * Runs each posted status on the handler's thread, calling the step of its callback that the
 * status names.
 */
public class HandlerStatusDelivery implements DownloadStatusDelivery {

    /**
     * Status codes that DeliveringCallBack stamps onto each status and deliver switches on; both
     * sides must use these same values.
     */
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_CONNECTING = 2;
    public static final int STATUS_CONNECTED = 3;
    public static final int STATUS_PROGRESS = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_PAUSED = 6;
    public static final int STATUS_CANCELED = 7;
    public static final int STATUS_FAILED = 8;

    private final Handler handler;

    public HandlerStatusDelivery(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void post(final DownloadStatus downloadStatus) {
        // Posts queue in order on the handler's looper, so steps posted from one download thread
        // reach the callback in the order they happened.
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(downloadStatus);
            }
        });
    }

    private static void deliver(DownloadStatus status) {
        CallBack callBack = status.getCallBack();
        // A status with no callback is dropped.
        if (callBack == null) {
            return;
        }
        switch (status.getStatus()) {
            case STATUS_STARTED:
                callBack.onStarted();
                break;
            case STATUS_CONNECTING:
                callBack.onConnecting();
                break;
            case STATUS_CONNECTED:
                callBack.onConnected(status.getLength(), status.isAcceptRanges());
                break;
            case STATUS_PROGRESS:
                callBack.onProgress(status.getFinished(), status.getLength(), status.getPercent());
                break;
            case STATUS_COMPLETED:
                callBack.onCompleted();
                break;
            case STATUS_PAUSED:
                callBack.onDownloadPaused();
                break;
            case STATUS_CANCELED:
                callBack.onDownloadCanceled();
                break;
            case STATUS_FAILED:
                // The stored exception is cast back to DownloadException, the only type
                // DeliveringCallBack stores.
                callBack.onFailed((DownloadException) status.getException());
                break;
            // A code outside the eight constants is ignored.
            default:
                break;
        }
    }
}
