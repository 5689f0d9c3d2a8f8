package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Request of op 28: the phone, the code the user typed and whether a token is wanted back.
 */
public class CheckSmsCodeRequest extends BaseRequest {

    public String phone;
    public String code;
    public boolean getToken;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestCheckSMSCode.Builder builder =
                LZUserCommonPtlbuf.RequestCheckSMSCode.newBuilder();
        builder.setHead(buildHead());
        // Protobuf setters reject null, so a missing phone or code is left out.
        if (phone != null) {
            builder.setPhone(phone);
        }
        if (code != null) {
            builder.setCode(code);
        }
        builder.setGetToken(getToken);
        return builder.build().toByteArray();
    }
}
