/*
 * Builds the request that selects a guest for the like moment. It always sends the liveId, seat
 * and userId, and it adds the selected user id only under the rule below.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 房主点赞时刻选择点赞嘉宾
 */

public class SelectLikeMomentGuestRequest extends BaseRequest {
    public long liveId;
    public int seat;
    public long userId;
    public long selectedUserId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSelectGuest.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSelectGuest.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setSeat(seat);
        builder.setUserId(userId);
        // selectedUserId is written only when it is positive, so 0 or a negative value leaves the
        // field unset in the message.
        if (selectedUserId > 0) {
            builder.setSelectedUserId(selectedUserId);
        }
        return builder.build().toByteArray();
    }
}
