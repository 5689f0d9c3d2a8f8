/*
 * Builds the request that clears charm values in a live room. The payload is a protobuf message
 * holding the common header from buildHead and the liveId, serialized to bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 清空魅力值请求
 */

public class ClearCharmRequest extends BaseRequest {
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeClearCharm.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeClearCharm.newBuilder();
        builder.setHead(buildHead());
        // liveId is sent as it is, so it is 0 if never assigned.
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
