/*
 * Tracks one voice upload by local id and list index, with progress and speed fields that start at
 * 0.
 */
package com.dorvinia.lizhifm.common.base.holders;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;

public class VoiceUploadHolder extends ValueHolder<VoiceUpload> {

    public long localId;
    public int index;
    public float progress;
    public float speed;

    /**
     * Reads localId from value, so value must be non-null here.
     */
    public VoiceUploadHolder(VoiceUpload value, int index){
        this.value = value;
        this.localId = value.localId;
        this.index = index;
    }

    /**
     * Leaves value null; only the id and index are known.
     */
    public VoiceUploadHolder(long localId, int index){
        this.localId = localId;
        this.index = index;
    }
}
