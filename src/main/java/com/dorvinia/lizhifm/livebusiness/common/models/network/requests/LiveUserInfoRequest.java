/*
 * Serializes a live user info request naming a live id, an optional single user id and an optional
 * list of user ids.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import java.util.List;

public class LiveUserInfoRequest extends BaseRequest {

    public long liveId;
    public long userId;
    public List<Long> userIds;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveUserInfo.Builder builder =
                LZLiveBusinessPtlbuf.RequestLiveUserInfo.newBuilder();
        builder.setHead(buildHead());
        // userId is set only when positive and userIds only when non-null, while liveId is always
        // set, even when it is 0.
        if (userId > 0) {
            builder.setUserId(userId);
        }
        builder.setLiveId(liveId);
        if (userIds != null) {
            builder.addAllUserIds(userIds);
        }
        return builder.build().toByteArray();
    }
}
