/*
 * Builds the polling request for a live room's waiting user list. It sends the liveId, a timestamp
 * and an optional request id inside one protobuf message after the common header.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * @Description 候选用户轮询
 */

public class WaitingUsersPollingRequest extends BaseRequest {
    public long liveId;
    public String requestId;
    public long timestamp;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeWaitingUsersPolling.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        // The request id is set only when it is non-null and non-empty, while the timestamp set
        // after it is always sent, as 0 if never assigned.
        if (!StringUtils.isNullOrEmpty(requestId)) {
            builder.setRequestId(requestId);
        }
        builder.setTimestamp(timestamp);
        return builder.build().toByteArray();
    }
}
