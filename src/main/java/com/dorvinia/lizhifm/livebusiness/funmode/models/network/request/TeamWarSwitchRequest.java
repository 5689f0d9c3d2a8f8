/*
 * Builds the request that switches team war on or off for a live room. getPayload sets the common
 * header, liveId, type and switchState, sending each even when it is left at 0, and serializes the
 * message.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 团战开关请求
 */

public class TeamWarSwitchRequest extends BaseRequest {
    public long liveId;
    public int type;
    public int switchState;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeTeamWarSwitch.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setType(type);
        builder.setSwitchState(switchState);
        return builder.build().toByteArray();
    }
}
