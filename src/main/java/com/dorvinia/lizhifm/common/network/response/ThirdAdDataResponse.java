package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of a third-party ad data reply.
 */
public class ThirdAdDataResponse extends ProtoScene<LZAdPtlbuf.ResponseThirdAdData> {

    public LZAdPtlbuf.ResponseThirdAdData pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZAdPtlbuf.ResponseThirdAdData.parseFrom(data);
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
