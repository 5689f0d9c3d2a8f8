/*
 * Encodes a switch type with the common head into the protobuf request for the push-prompt check.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 获取推送弹窗接口需要
 */
public class PushSwitchNeedOpenRequest extends BaseRequest {

    public int switchType;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestPushSwitchNeedOpen.Builder builder = LZActiveBusinessPtlbuf.RequestPushSwitchNeedOpen.newBuilder();
        // switchType is always written, so an unassigned field is sent as 0.
        builder.setSwitchType(switchType);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
