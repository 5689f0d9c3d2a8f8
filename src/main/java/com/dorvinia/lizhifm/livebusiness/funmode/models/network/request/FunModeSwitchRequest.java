/*
 * Builds the request that turns a fun mode type on or off for a live room. getPayload fills in the
 * common header, liveId, funModeType and switchState, then serializes the message. All three
 * fields are always sent, and any left unassigned go out as 0.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * @Description 直播多功能开关
 */

public class FunModeSwitchRequest extends BaseRequest {
    public long liveId;
    public int funModeType;
    public int switchState;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveFunModeSwitch.Builder builder = LZLiveBusinessPtlbuf.RequestLiveFunModeSwitch.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        builder.setFunModeType(funModeType);
        builder.setSwitchState(switchState);
        return builder.build().toByteArray();
    }
}
