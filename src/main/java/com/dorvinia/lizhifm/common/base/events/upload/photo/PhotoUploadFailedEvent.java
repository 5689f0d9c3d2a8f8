package com.dorvinia.lizhifm.common.base.events.upload.photo;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/**
 * Posted when a gallery image upload has failed; value is its local record.
 */
public class PhotoUploadFailedEvent extends ValueHolder<PhotoUpload> {

    public PhotoUploadFailedEvent(PhotoUpload upload) {
        super(upload);
    }
}
