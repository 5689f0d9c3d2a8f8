package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceStorage;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

/**
 * The local record of a human voice upload, tied to the program it belongs to.
 */
public class HumanVoiceUpload extends BaseUpload {

    public long voiceId;
    /**
     * The uploading user's id.
     */
    public long jockey;

    public HumanVoiceUpload() {
        mediaType = 5;
    }

    @Override
    public AbsUploadStorage<HumanVoiceUpload> getUploadStorage() {
        return HumanVoiceStorage.getInstance();
    }
}
