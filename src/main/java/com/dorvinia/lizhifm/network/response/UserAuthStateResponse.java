package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 5141 reply.
 */
public class UserAuthStateResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseUserAuthState> {

    /**
     * Returns the reply's rcode, or -1 when the payload does not parse.
     */
    @Override
    public int parse(byte[] data) {
        int ret = -1;
        try {
            this.response = LZCommonBusinessPtlbuf.ResponseUserAuthState.parseFrom(data);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return ret;
    }
}
