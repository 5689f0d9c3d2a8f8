/*
 * The one DownloadStatus here accumulates the values of all steps, and each step sets its own
 * fields and then posts a stamped copy. Fields stay set across steps, so later copies still carry
 * the length from onConnected and, after onFailed, the exception. Steps that carry values are
 * synchronized like post, so a step's fields and its post can't interleave with another step's.
 */
package com.dorvinia.lizhifm.download.impl;

import com.dorvinia.lizhifm.download.CallBack;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.architecture.DownloadStatus;
import com.dorvinia.lizhifm.download.architecture.DownloadStatusDelivery;

/**
 * Wraps a callback so each step is handed to the delivery as a status instead of being called on
 * the download thread. Each post carries a copy, so later steps don't change a status still
 * waiting to be delivered.
 */
public class DeliveringCallBack implements CallBack {

    private final DownloadStatusDelivery delivery;
    /**
     * Shared by every step and mutated in place; only copies leave this class.
     */
    private final DownloadStatus status = new DownloadStatus();

    public DeliveringCallBack(DownloadStatusDelivery delivery, CallBack callBack) {
        this.delivery = delivery;
        status.setCallBack(callBack);
    }

    /**
     * Stamps the state and current time onto the shared status and posts a copy; without the copy,
     * a progress step could overwrite the length or percent of a status still queued.
     */
    private synchronized void post(int state) {
        status.setStatus(state);
        status.setTime(System.currentTimeMillis());
        delivery.post(status.copy());
    }

    @Override
    public void onStarted() {
        post(HandlerStatusDelivery.STATUS_STARTED);
    }

    @Override
    public void onConnecting() {
        post(HandlerStatusDelivery.STATUS_CONNECTING);
    }

    @Override
    public synchronized void onConnected(long total, boolean isRangeSupport) {
        status.setLength(total);
        status.setAcceptRanges(isRangeSupport);
        post(HandlerStatusDelivery.STATUS_CONNECTED);
    }

    @Override
    public synchronized void onProgress(long finished, long total, int progress) {
        status.setFinished(finished);
        status.setLength(total);
        status.setPercent(progress);
        post(HandlerStatusDelivery.STATUS_PROGRESS);
    }

    @Override
    public void onCompleted() {
        post(HandlerStatusDelivery.STATUS_COMPLETED);
    }

    @Override
    public void onDownloadPaused() {
        post(HandlerStatusDelivery.STATUS_PAUSED);
    }

    @Override
    public void onDownloadCanceled() {
        post(HandlerStatusDelivery.STATUS_CANCELED);
    }

    @Override
    public synchronized void onFailed(DownloadException ex) {
        status.setException(ex);
        post(HandlerStatusDelivery.STATUS_FAILED);
    }
}
