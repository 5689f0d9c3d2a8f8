/*
 * Sends a nickname to be checked, as a protobuf request carrying the common head.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class NicknameCheckRequest extends BaseRequest {
    public String nickname;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestNicknameCheck.Builder builder = LZActiveBusinessPtlbuf.RequestNicknameCheck.newBuilder();
        // A null or empty nickname is not set, so the request then carries only the head.
        if (!StringUtils.isNullOrEmpty(nickname)) {
            builder.setNickname(nickname);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
