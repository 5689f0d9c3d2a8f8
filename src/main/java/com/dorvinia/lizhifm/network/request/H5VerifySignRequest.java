package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Payload of op 391: a web page's app id, sign, nonce and timestamp.
 */
public class H5VerifySignRequest extends BaseRequest {
    public String appId;
    public String sign;
    public String nonce;
    public String timestamp;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestH5VerifySign.Builder builder = LZUserCommonPtlbuf.RequestH5VerifySign.newBuilder();
        builder.setHead(buildHead());
        // Protobuf setters reject null, so missing values are left out.
        if (appId != null) {
            builder.setAppId(appId);
        }
        if (sign != null) {
            builder.setSign(sign);
        }
        if (nonce != null) {
            builder.setNonce(nonce);
        }
        if (timestamp != null) {
            builder.setTimestamp(timestamp);
        }
        return builder.build().toByteArray();
    }
}
