package com.dorvinia.lizhifm.uploadlibrary.model.datamodel;

import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.db.UploadStorage;

import java.io.Serializable;

/**
 * One upload task. A plain BaseUpload is the upload library's own record, kept in UploadStorage;
 * the app's subclasses (photo, voice, activity voice, short audio, human voice) are the local
 * records, each kept by the storage its getUploadStorage returns. Both kinds share uploadId, the id
 * the server gave the upload, while localId is the row id in the record's own table.
 *
 * Each state change below sets uploadStatus and writes the whole record back to its storage.
 */
public class BaseUpload implements Serializable {

    /**
     * Not in the queue: new, or reset so it can be started again.
     */
    public static final int STATUS_NONE = 0;
    /**
     * Waiting in the queue.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    /**
     * Paused: the queue skips it and the chunk upload stops sending.
     */
    public static final int STATUS_PAUSE = 4;
    public static final int STATUS_SUCCESS = 8;
    /**
     * The file reached the third-party store and waits for the server to confirm it.
     */
    public static final int STATUS_CHECK = 64;

    public long localId;
    public long uploadId;
    /**
     * 0 photo, 1 voice, 2 activity voice, 4 short audio, 5 human voice.
     */
    public int mediaType;
    /**
     * The upload type the server gave with the upload id.
     */
    public int type;
    /**
     * 1 is the app's own chunked upload; 2 and 4 go to the third-party store.
     */
    public long platform;
    public int priority;
    public String uploadPath;
    public int size;
    public int currentSize;
    public int uploadStatus;
    public long createTime;
    /**
     * Absolute deadline in ms after which the server no longer accepts the upload id.
     */
    public long timeout;
    /**
     * Key and token of a third-party upload.
     */
    public String key;
    public String token;

    /**
     * The storage this record is kept in; the library's own records live in UploadStorage.
     */
    public AbsUploadStorage<? extends BaseUpload> getUploadStorage() {
        return UploadStorage.getInstance();
    }

    @SuppressWarnings("unchecked")
    private AbsUploadStorage<BaseUpload> storage() {
        return (AbsUploadStorage<BaseUpload>) getUploadStorage();
    }

    /**
     * Writes the record as it is now, under its localId when it has one; a record deleted before
     * is written again.
     */
    public boolean replaceUpload() {
        return storage().saveUpload(this) > 0;
    }

    public boolean deleteUpload() {
        return storage().deleteUpload(localId);
    }

    public void pendingUpload() {
        uploadStatus = STATUS_PENDING;
        replaceUpload();
    }

    public void runUpload() {
        uploadStatus = STATUS_RUNNING;
        replaceUpload();
    }

    public void pauseUpload() {
        uploadStatus = STATUS_PAUSE;
        replaceUpload();
    }

    public void checkUpload() {
        uploadStatus = STATUS_CHECK;
        replaceUpload();
    }

    public void successUpload() {
        uploadStatus = STATUS_SUCCESS;
        currentSize = size;
        replaceUpload();
    }

    /**
     * Takes the record out of any running state so it can be started again; with clearProgress
     * the next upload starts from the first byte.
     */
    public void resetUpload(boolean clearProgress) {
        uploadStatus = STATUS_NONE;
        if (clearProgress) {
            currentSize = 0;
        }
        replaceUpload();
    }

    /**
     * Records how many bytes have been sent, so a later resume starts there.
     */
    public void offsetUpload(int currentSize) {
        this.currentSize = currentSize;
        replaceUpload();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{localId=" + localId + ", uploadId=" + uploadId + ", mediaType=" + mediaType
                + ", type=" + type + ", platform=" + platform + ", status=" + uploadStatus + ", size=" + currentSize + "/" + size
                + ", path=" + uploadPath + "}";
    }
}
