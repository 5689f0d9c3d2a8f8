/*
 * Encodes the op 390 request as protobuf bytes: the common head plus the token, when there is one.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Payload of op 390: the web page token held now.
 */
public class H5ParamsRequest extends BaseRequest {
    public String token;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestH5Params.Builder builder = LZUserCommonPtlbuf.RequestH5Params.newBuilder();
        builder.setHead(buildHead());
        // A null token is left out, since protobuf setters reject null.
        if (token != null) {
            builder.setToken(token);
        }
        return builder.build().toByteArray();
    }
}
