/*
 * Packs phone-binding details into a protobuf request. Each string field is copied only when it is
 * non-null and non-empty, while bindType and the head are always set.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * 绑定手机号请求
 */
public class BindPhoneNumberRequest extends BaseRequest {
    public String phoneNumber;
    public String countryCode;
    /**
     * 验证码
     */
    public String verifyCode;
    public String password;
    public String email;
    /**
     * Always written to the message, so an unassigned value goes out as 0.
     */
    public int bindType;

    @Override
    public byte[] getPayload() {
        LZUserPtlbuf.RequestBindPhoneNumber.Builder builder = LZUserPtlbuf.RequestBindPhoneNumber.newBuilder();
        if(!StringUtils.isNullOrEmpty(phoneNumber)) {
            builder.setPhoneNumber(phoneNumber);
        }
        if(!StringUtils.isNullOrEmpty(countryCode)) {
            builder.setCountryCode(countryCode);
        }
        if(!StringUtils.isNullOrEmpty(verifyCode)) {
            builder.setVerifyCode(verifyCode);
        }
        // Skipped strings are left unset on the builder, so none of them is sent as an empty
        // value.
        if(!StringUtils.isNullOrEmpty(password)) {
            builder.setPassword(password);
        }
        if(!StringUtils.isNullOrEmpty(email)) {
            builder.setEmail(email);
        }
        builder.setBindType(bindType);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }

}
