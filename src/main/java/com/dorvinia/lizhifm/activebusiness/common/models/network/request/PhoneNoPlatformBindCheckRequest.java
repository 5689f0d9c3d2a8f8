/*
 * Builds the protobuf payload that checks a phone number against a platform binding. It combines
 * an optional phone number, optional platform info and the always-present head.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class PhoneNoPlatformBindCheckRequest extends BaseRequest {

    public String phoneNumber;
    public PlatformBind platformInfo;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck.Builder builder = LZActiveBusinessPtlbuf.RequestPhoneNoPlatformBindCheck.newBuilder();
        if (!StringUtils.isNullOrEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if (platformInfo != null) {
            // platformInfo is converted through its own toProto only when present; a null object
            // leaves the nested message unset.
            builder.setPlatformInfo(platformInfo.toProto());
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
