package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

/**
 * The local record of a program (voice) the user uploads.
 */
public class VoiceUpload extends BaseUpload {

    public String name;
    /**
     * The label the server gave the audio after checking it.
     */
    public String label;
    /**
     * 1 when the program is uploaded as a contribution to another user's radio.
     */
    public int isContrution;

    public VoiceUpload() {
        mediaType = 1;
    }

    @Override
    public AbsUploadStorage<VoiceUpload> getUploadStorage() {
        return VoiceUploadManager.getInstance();
    }
}
