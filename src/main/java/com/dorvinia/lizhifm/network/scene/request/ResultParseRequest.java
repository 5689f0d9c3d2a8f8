/*
 * Serializes a result-parse request from an optional string key and an optional ByteString
 * payload, then adds the common head.
 */
package com.dorvinia.lizhifm.network.scene.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

public class ResultParseRequest extends BaseRequest {
    public String key;
    /**
     * Already a ByteString, so it is set as is, unlike LoginRequest, which copies a byte array.
     */
    public ByteString payload;

    @Override
    public byte[] getPayload() {
        LZCommonPartPtlbuf.RequestResultParse.Builder builder = LZCommonPartPtlbuf.RequestResultParse.newBuilder();
        if (key != null) {
            builder.setKey(key);
        }
        // A null payload is omitted; an empty ByteString is still set.
        if (payload != null) {
            builder.setPayload(payload);
        }
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
