package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Request of op 26: the phone number and the scene type it is asked for.
 */
public class PhoneNumStateRequest extends BaseRequest {

    public String phone;
    public int type;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestPhoneNumState.Builder builder =
                LZUserCommonPtlbuf.RequestPhoneNumState.newBuilder();
        builder.setHead(buildHead());
        // Protobuf setters reject null, so a missing phone is left out; type is always sent.
        if (phone != null) {
            builder.setPhone(phone);
        }
        builder.setType(type);
        return builder.build().toByteArray();
    }
}
