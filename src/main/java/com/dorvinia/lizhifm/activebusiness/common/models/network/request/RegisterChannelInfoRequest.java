/*
 * Reports registration channel details in a protobuf request. Type and id are always set, while
 * the name is optional.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class RegisterChannelInfoRequest extends BaseRequest {

    public int channelType;
    public String channelName;
    public String channelId;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestRegisterChannelInfo.Builder builder = LZActiveBusinessPtlbuf.RequestRegisterChannelInfo.newBuilder();
        builder.setChannelType(channelType);
        if (!StringUtils.isNullOrEmpty(channelName)) {
            builder.setChannelName(channelName);
        }
        // Unlike channelName, this has no null or empty guard, so a non-null channelId is expected
        // before getPayload runs.
        builder.setChannelId(channelId);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
