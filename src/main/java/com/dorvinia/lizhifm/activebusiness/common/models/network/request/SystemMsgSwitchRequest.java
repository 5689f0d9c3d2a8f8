/*
 * Serializes the system-message switch state with the common head into a protobuf request.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 系统消息开关设置接口
 */
public class SystemMsgSwitchRequest extends BaseRequest {

    public int switchState;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestSystemMsgSwitch.Builder builder = LZActiveBusinessPtlbuf.RequestSystemMsgSwitch.newBuilder();
        // Written unconditionally, so the default 0 is sent if the field was never assigned.
        builder.setSwitchState(switchState);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
