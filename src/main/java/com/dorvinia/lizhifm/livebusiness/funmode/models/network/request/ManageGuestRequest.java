/*
 * Builds a guest management request that names its target user. getPayload sets the common header,
 * liveId, the action code and userId, then serializes the protobuf message to bytes for sending.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 管理嘉宾
 */

public class ManageGuestRequest extends BaseRequest {
    public long liveId;
    public int action;
    public long userId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeManageGuest.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeManageGuest.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setAction(action);
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }
}
