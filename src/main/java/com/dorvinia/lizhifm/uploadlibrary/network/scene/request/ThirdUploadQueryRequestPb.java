package com.dorvinia.lizhifm.uploadlibrary.network.scene.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

/**
 * Asks the server whether a file put in the third-party store has been taken in (op 323).
 */
public class ThirdUploadQueryRequestPb extends BaseRequest {

    public long uploadId;
    public long platform;
    public String key;

    @Override
    public byte[] getPayload() {
        LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult.Builder builder =
                LZAsyncUploadPtlbuf.RequestQueryThirdUploadResult.newBuilder();
        builder.setHead(buildHead());
        builder.setUploadId(uploadId);
        builder.setPlatform(platform);
        if (key != null) {
            builder.setKey(key);
        }
        return builder.build().toByteArray();
    }
}
