package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 101 reply.
 */
public class UploadAuthResponse extends ProtoScene<LZUserPtlbuf.ResponseUploadAuth> {

    /**
     * The reply carries no rcode: 0 when the payload parses, -1 when it does not.
     */
    @Override
    public int parse(byte[] data) {
        try {
            this.response = LZUserPtlbuf.ResponseUploadAuth.parseFrom(data);
            return 0;
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
