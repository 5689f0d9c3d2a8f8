package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.common.base.models.storage.PhotoUploadStorage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

/**
 * The local record of an image uploaded to the user's gallery.
 */
public class PhotoUpload extends BaseUpload {

    /**
     * The local picture the upload belongs to.
     */
    public long photoGroupId;
    public int width;
    public int height;
    public String format;

    public PhotoUpload() {
        mediaType = 0;
    }

    @Override
    public AbsUploadStorage<PhotoUpload> getUploadStorage() {
        return PhotoUploadStorage.getInstance();
    }

    /**
     * The picture a gallery upload announces to the server (op 89).
     */
    public static LZModelsPtlbuf.photoReqUpload.Builder toProtoBufPhotoUpload(int size, int width, int height, String format,
                                                                          boolean origin, long platformMark) {
        LZModelsPtlbuf.photoReqUpload.Builder builder = LZModelsPtlbuf.photoReqUpload.newBuilder()
                .setSize(size).setWidth(width).setHeight(height).setOrigin(origin).setPlatformMark(platformMark);
        if (format != null) {
            builder.setFormat(format);
        }
        return builder;
    }
}
