/*
 * Encodes deviceId2 with the common head into the protobuf bytes sent for the often-used-device
 * call.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * 把用户的常用设备信息报告给服务器接口
 */
public class OftenUseDeviceRequest extends BaseRequest {
    public String deviceId2;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestOftenUseDevice.Builder builder = LZActiveBusinessPtlbuf.RequestOftenUseDevice.newBuilder();
        // deviceId2 is copied only when non-empty; otherwise the request holds just the head.
        if (!StringUtils.isNullOrEmpty(deviceId2)) {
            builder.setDeviceId2(deviceId2);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
