package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Parser of the comment list reply, kept in commentsResp.
 */
public class CommentListResponse extends ProtoScene<LZSocialSendMsgPtlbuf.ResponseGeneralComments> {

    public LZSocialSendMsgPtlbuf.ResponseGeneralComments commentsResp;

    /**
     * Returns the reply's rcode, or -1 when the payload does not parse.
     */
    @Override
    public int parse(byte[] data) {
        try {
            commentsResp = LZSocialSendMsgPtlbuf.ResponseGeneralComments.parseFrom(data);
            response = commentsResp;
            return commentsResp.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
