package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * Payload of a third-party account bind (op 147): the bind type and the platform's account data.
 */
public class BindPlatformRequest extends BaseRequest {
    public int type;
    public PlatformBind platform;

    @Override
    public byte[] getPayload() {
        LZSocialSendMsgPtlbuf.RequestBindPlatform.Builder builder = LZSocialSendMsgPtlbuf.RequestBindPlatform.newBuilder();
        builder.setHead(buildHead());
        builder.setType(type);
        // Without platform data only the type is sent.
        if (platform != null) {
            builder.setPlatform(platform.toProto());
        }
        return builder.build().toByteArray();
    }
}
