package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of a related user list reply: the relations and the users they name.
 */
public class RelatedUserListResponse extends ProtoScene<LZCommonBusinessPtlbuf.ResponseRelatedUserList> {

    public LZCommonBusinessPtlbuf.ResponseRelatedUserList pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZCommonBusinessPtlbuf.ResponseRelatedUserList.parseFrom(data);
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
