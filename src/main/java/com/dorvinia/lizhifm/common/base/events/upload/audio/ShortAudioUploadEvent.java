package com.dorvinia.lizhifm.common.base.events.upload.audio;

import com.dorvinia.lizhifm.common.base.holders.ValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;

/**
 * A state change of a short audio upload: index 1 when it succeeded, 2 when it failed.
 */
public class ShortAudioUploadEvent extends ValueHolder<ShortAudioUpload> {

    public int index;

    public ShortAudioUploadEvent(ShortAudioUpload upload, int index) {
        super(upload);
        this.index = index;
    }
}
