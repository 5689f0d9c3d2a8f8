package com.dorvinia.lizhifm.common.base.events;

/**
 * Posted on the EventBus when an upload changes state: its local id and its new status
 * (BaseUpload.STATUS_*, e.g. 8 when it succeeded).
 */
public class UploadEvent {
    public long localId;
    public int status;

    public UploadEvent(long localId, int status) {
        this.localId = localId;
        this.status = status;
    }
}
