/*
 * Encodes a phone-number-to-platform binding request. Phone number, platform uid and token are
 * each copied only when non-empty, platform info only when non-null, and the head is always added.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class PhoneNoPlatformBindRequest extends BaseRequest {

    public String phoneNumber;
    public String platformUid;
    public String platformToken;
    /**
     * Its toProto result becomes the nested platform message. It is the only non-string input and
     * is guarded by a null check rather than an emptiness check.
     */
    public PlatformBind platformInfo;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind.Builder builder = LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBind.newBuilder();
        if (!StringUtils.isNullOrEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if (!StringUtils.isNullOrEmpty(platformUid)) {
            builder.setPlatformUid(platformUid);
        }
        if (!StringUtils.isNullOrEmpty(platformToken)) {
            builder.setPlatformToken(platformToken);
        }
        if (platformInfo != null) {
            builder.setPlatformInfo(platformInfo.toProto());
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
