/*
 * Builds the request for a team war result in a live room. getPayload puts the common header and
 * liveId into the protobuf message and returns its serialized bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 团战结果请求
 */

public class TeamWarResultRequest extends BaseRequest {
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarResult.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarResult.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
