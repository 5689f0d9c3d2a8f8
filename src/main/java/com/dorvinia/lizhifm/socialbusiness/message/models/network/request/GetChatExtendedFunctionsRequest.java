/*
 * Serializes a query for chat extended functions: type is always sent, extra only when set, then
 * the head.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetChatExtendedFunctionsRequest extends BaseRequest {
    public String extra;
    public int type;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetChatExtendedFunctions.Builder results = LZSNSBusinessPtlbuf.RequestGetChatExtendedFunctions
                .newBuilder();
        results.setType(this.type);
        // Protobuf string setters throw on null, so a null extra is skipped and the field stays
        // unset.
        if (null != this.extra) {
            results.setExtra(this.extra);
        }
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
