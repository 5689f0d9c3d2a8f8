package com.dorvinia.lizhifm.mine.minorauth.network.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 4628 (minor auth upload) reply.
 */
public class UploadMinorAuthNetSceneResponse extends ProtoScene<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> {

    public LZLiveBusinessPtlbuf.ResponseUploadMinorAuth pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZLiveBusinessPtlbuf.ResponseUploadMinorAuth.parseFrom(data);
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
