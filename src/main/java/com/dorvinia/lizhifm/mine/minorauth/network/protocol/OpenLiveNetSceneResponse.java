package com.dorvinia.lizhifm.mine.minorauth.network.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 378 (open live room) reply.
 */
public class OpenLiveNetSceneResponse extends ProtoScene<LZLivePtlbuf.ResponseOpenLiveRoom> {

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            response = LZLivePtlbuf.ResponseOpenLiveRoom.parseFrom(data);
            return response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
