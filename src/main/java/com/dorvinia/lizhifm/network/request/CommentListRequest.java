/*
 * Encodes a general-comments request for targetId as protobuf bytes: the common head, the optional
 * content, the comment type and the page size.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * A page of comments of targetId; commentType 1 asks for the first page with its hot comments.
 */
public class CommentListRequest extends BaseRequest {
    public long targetId;
    public String content;
    public int commentType;
    public int pageSize;

    @Override
    public byte[] getPayload() {
        LZSocialSendMsgPtlbuf.RequestGeneralComments.Builder builder = LZSocialSendMsgPtlbuf.RequestGeneralComments.newBuilder();
        builder.setHead(buildHead());
        builder.setTargetId(targetId);
        // Protobuf setters reject null, so a null content is left out.
        if (content != null) {
            builder.setContent(content);
        }
        // commentType and pageSize are always sent, as 0 when unset.
        builder.setCommentType(commentType);
        builder.setPageSize(pageSize);
        return builder.build().toByteArray();
    }
}
