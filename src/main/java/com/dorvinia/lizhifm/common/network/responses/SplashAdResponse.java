package com.dorvinia.lizhifm.common.network.responses;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 835 reply (splash ad preload list).
 */
public class SplashAdResponse extends ProtoScene<LZAdBusinessPtlbuf.ResponseSplashAdPreloadData> {

    public LZAdBusinessPtlbuf.ResponseSplashAdPreloadData pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZAdBusinessPtlbuf.ResponseSplashAdPreloadData.parseFrom(data);
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
