/*
 * Builds the polling request for a live room's fun mode data. It carries the liveId, a timestamp
 * and an optional request id, all written into one protobuf message after the common header.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * @Description 直播多功能轮询请求
 */

public class PollingRequest extends BaseRequest {
    public long liveId;
    public String requestId;
    public long timestamp;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModePolling.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModePolling.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setTimestamp(timestamp);
        // requestId is left out of the message when it is null or empty, while timestamp is always
        // sent, as 0 if unset.
        if (!StringUtils.isNullOrEmpty(requestId)) {
            builder.setRequestId(requestId);
        }
        return builder.build().toByteArray();
    }
}
