/*
 * Marks a short audio clip upload with media type 4 and hands the upload framework
 * ShortAudioUploadStorage's shared instance as the storage for these records.
 */
package com.dorvinia.lizhifm.common.base.models.bean.upload;

import com.dorvinia.lizhifm.common.base.models.storage.ShortAudioUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

/**
 * The local record of a short audio clip upload.
 */
public class ShortAudioUpload extends BaseUpload {

    public int duration;

    public ShortAudioUpload() {
        mediaType = 4;
    }

    @Override
    public AbsUploadStorage<ShortAudioUpload> getUploadStorage() {
        return ShortAudioUploadStorage.getInstance();
    }
}
