/*
 * Pairs an ActivityVoiceUpload with an int index, both public fields assigned by the constructor
 * and open to later change.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.bean;

import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;

public class VoiceUploadItem {
    public ActivityVoiceUpload upload;
    public int index;

    public VoiceUploadItem(ActivityVoiceUpload upload, int index) {
        this.upload = upload;
        this.index = index;
    }
}
