package com.dorvinia.lizhifm.uploadlibrary.listener;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

/**
 * How the upload queue asks the app to show its state in the system notifications; the app sets
 * one listener on LzUploadManager.
 */
public interface OnNotificationUploadListener {

    /**
     * Takes the progress notification away.
     */
    void removeUploading();

    /**
     * The upload is queued again, so it no longer counts as failed.
     */
    void removeFailedUpload(BaseUpload baseUpload);

    /**
     * The queue has run out; uploadingTasks is what is left of it.
     */
    void showFinishNotification(LinkedList<BaseUpload> uploadingTasks);

    void refreshUploadingNotification(LinkedList<BaseUpload> uploadingTasks, BaseUpload pendingUpload, boolean newFlowOverShow, int remainSecond);

    /**
     * The queue was stopped or an upload cancelled: the notifications are brought up to date.
     */
    void refresh();
}
