/*
 * Builds the upload-program payload as protobuf bytes. The head, upload type and publish flag are
 * always set. The fields of the VoiceUpload record are added only when one is present.
 */
package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

/**
 * Payload of the upload-program op: the program's record, the upload type, publish now or not.
 */
public class UploadProgramRequestBody extends BaseRequest {
    public VoiceUpload upload;
    public int uploadType;
    public boolean publishNow;

    @Override
    public byte[] getPayload() {
        LZRadioOptionsPtlbuf.RequestUploadProgram.Builder builder = LZRadioOptionsPtlbuf.RequestUploadProgram.newBuilder()
                .setHead(buildHead()).setUploadType(uploadType).setPublishNow(publishNow);
        // With no upload record, only the head, upload type and publish flag are sent.
        if (upload != null) {
            builder.setUploadId(upload.uploadId).setSize(upload.size).setIsContribution(upload.isContrution)
                    .setCreateTime(upload.createTime);
            // Protobuf string setters reject null, so a missing name or label is left out rather
            // than sent.
            if (upload.name != null) {
                builder.setName(upload.name);
            }
            if (upload.label != null) {
                builder.setLabel(upload.label);
            }
        }
        return builder.build().toByteArray();
    }
}
