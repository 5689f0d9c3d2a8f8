/*
 * Builds a protobuf request with no fields of its own; the payload holds only the head from
 * buildHead.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 获取渠道信息接口
 */
public class RegisterFromChannelRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestRegisterFromChannel.Builder builder = LZActiveBusinessPtlbuf.RequestRegisterFromChannel.newBuilder();
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
