/*
 * Builds a guest operation request for a live room, passing the operation code through unchanged.
 * getPayload sets the common header, liveId and operation, then serializes the protobuf message to
 * bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 嘉宾相关操作
 */

public class GuestOperationRequest extends BaseRequest {
    public long liveId;
    public int operation;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeGuestOperation.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeGuestOperation.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setOperation(operation);
        return builder.build().toByteArray();
    }
}
