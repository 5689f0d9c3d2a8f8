package com.dorvinia.lizhifm.common.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser of the op 4612 reply.
 */
public class AnimEffectPaksResponse extends ProtoScene<LZCommonPartPtlbuf.ResponseAnimEffectPaks> {

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            response = LZCommonPartPtlbuf.ResponseAnimEffectPaks.parseFrom(data);
            return response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
