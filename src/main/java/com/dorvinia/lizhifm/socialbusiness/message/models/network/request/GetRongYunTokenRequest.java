/*
 * Serializes a RongYun token request with a forceRefresh flag that defaults to false. The head is
 * set before the flag here, but protobuf encodes fields by number, so the order of setter calls
 * does not change the bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetRongYunTokenRequest extends BaseRequest {
    public boolean forceRefresh;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetRongYunToken.Builder results = LZSNSBusinessPtlbuf.RequestGetRongYunToken.newBuilder();
        results.setHead(this.buildHead());
        results.setForceRefresh(this.forceRefresh);
        return results.build().toByteArray();
    }
}
