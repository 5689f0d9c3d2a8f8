/*
 * Builds the request that switches the like moment on or off. getPayload writes the common header,
 * liveId and switchState into the protobuf message and returns its bytes, sending 0 for any field
 * left unassigned.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 点赞时刻开关请求
 */

public class LikeMomentSwitchRequest extends BaseRequest {
    public long liveId;
    public int switchState;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeLikeMomentSwitch.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setSwitchState(switchState);
        return builder.build().toByteArray();
    }
}
