package com.dorvinia.lizhifm.common.base.events.upload.photo;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;

/**
 * Posted when a gallery image has been uploaded; value is its local record.
 */
public class PhotoUploadSuccessEvent extends ValueHolder<PhotoUpload> {

    public PhotoUploadSuccessEvent(PhotoUpload upload) {
        super(upload);
    }
}
