/*
 * Encodes the op 389 request as protobuf bytes: the common head, the key and its mode.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Payload of op 389: a key and its mode.
 */
public class TypedStringRequest extends BaseRequest {
    public String key;
    public int mode;

    @Override
    public byte[] getPayload() {
        LZUserCommonPtlbuf.RequestTypedString.Builder builder = LZUserCommonPtlbuf.RequestTypedString.newBuilder();
        builder.setHead(buildHead());
        // Protobuf setters reject null, so a null key is left out.
        if (key != null) {
            builder.setKey(key);
        }
        // mode is always sent, as 0 when unset.
        builder.setMode(mode);
        return builder.build().toByteArray();
    }
}
