/*
 * Queue handling shared by the engines: every subclass works on the interface's single uploadQueue
 * and the static currentUpload, so a poll by one instance is seen by all. removeUpload calls the
 * subclass's pause first, then pauses and drops the first queued entry with the same uploadId,
 * while removeAll pauses and clears everything. pollNextUpload sets currentUpload, which pause and
 * findUpload compare against.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.LzUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

abstract public class UploadManagerBase implements IUploadEngine {

    /**
     * Static, so all engines share it; polling an empty queue sets it to null.
     */
    public static BaseUpload currentUpload;

    public synchronized void removeAll() {
        LogUtils.debug("LzUploadManager removeAll");
        for (BaseUpload baseUpload : uploadQueue) {
            baseUpload.pauseUpload();
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onPause(baseUpload);
            }
        }
        uploadQueue.clear();
    }

    public BaseUpload findUpload(BaseUpload baseUpload) {

        if (currentUpload != null && currentUpload.uploadId == baseUpload.uploadId) {
            return currentUpload;
        }
        for (BaseUpload upload : uploadQueue) {
            if (upload.uploadId == baseUpload.uploadId) {
                return upload;
            }
        }

        return null;
    }

    @Override
    public void removeUpload(BaseUpload uploadData) {
        //从队列中移除
        pause(uploadData);
        // The break right after remove ends the loop before the iterator is used again, avoiding
        // ConcurrentModificationException. pauseUpload and onPause act on the caller's object,
        // which may be a different instance with the same id.
        for (BaseUpload upload : uploadQueue) {
            if (upload.uploadId == uploadData.uploadId) {
                uploadData.pauseUpload();
                if (LzUploadManager.uploadStatusListener != null) {
                    LzUploadManager.uploadStatusListener.onPause(uploadData);
                }
                LogUtils.error("LzUploadManager remove for uploadId=%s", upload.uploadId);
                uploadQueue.remove(upload);
                break;
            }
        }

    }

    public BaseUpload pollNextUpload() {
        currentUpload = uploadQueue.poll();
        return currentUpload;
    }


    public LinkedList<BaseUpload> getUploadQueue() {
        return uploadQueue;
    }

}
