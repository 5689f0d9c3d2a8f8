package com.dorvinia.lizhifm.uploadlibrary.network.scene.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 320 reply.
 */
public class AsyncUploadResponseWrapper extends ProtoScene<LZAsyncUploadPtlbuf.ResponseAsyncUpload> {

    /**
     * Returns the reply's rcode, or -1 when the payload does not parse.
     */
    @Override
    public int parse(byte[] data) {
        int ret = -1;
        try {
            this.response = LZAsyncUploadPtlbuf.ResponseAsyncUpload.parseFrom(data);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return ret;
    }
}
