/*
 * Builds the request that ends fun mode for a live room by serializing a protobuf message that
 * holds the common header from buildHead and the liveId.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 直播多功能结束请求
 */

public class EndFunModeRequest extends BaseRequest {
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveEndFunModeResult.Builder builder = LZLiveBusinessPtlbuf.RequestLiveEndFunModeResult.newBuilder();
        builder.setHead(buildHead());
        // liveId is always written, so it is 0 if never assigned.
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
