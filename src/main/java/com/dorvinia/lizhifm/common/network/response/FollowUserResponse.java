package com.dorvinia.lizhifm.common.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser of the follow reply.
 */
public class FollowUserResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseFollowUser> {

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            response = LZCommonBusinessPtlbuf.ResponseFollowUser.parseFrom(data);
            return response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
