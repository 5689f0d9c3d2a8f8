/*
 * Builds the request that locks or unlocks one seat in a live room. getPayload sets the common
 * header, liveId, seat number and lockState, then serializes the protobuf message to bytes.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 封麦请求
 */

public class LockSeatRequest extends BaseRequest {
    public long liveId;
    public int seat;
    public int lockState;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLockSeat.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLockSeat.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setSeat(seat);
        builder.setLockState(lockState);
        return builder.build().toByteArray();
    }
}
