/*
 * Serializes a follow or unfollow as a RequestFollowUser protobuf. The head, operation, user id
 * and flag are always set; the content is added only when present.
 */
package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * operation 1 follows userId, any other value unfollows; flag and content travel as given.
 */
public class FollowUserRequest extends BaseRequest {
    public int operation;
    public long userId;
    public int flag;
    public String content;

    @Override
    public byte[] getPayload() {
        LZCommonBusinessPtlbuf.RequestFollowUser.Builder builder = LZCommonBusinessPtlbuf.RequestFollowUser.newBuilder();
        builder.setHead(buildHead());
        builder.setOperation(operation);
        builder.setUserId(userId);
        builder.setFlag(flag);
        // Protobuf setters refuse null, so a null content is dropped rather than sent.
        if (content != null) {
            builder.setContent(content);
        }
        return builder.build().toByteArray();
    }
}
