/*
 * Serializes a lookup of one qun by id. qunId is 0 if never assigned and is sent as is, since
 * getPayload does no range check.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetQunInfoRequest extends BaseRequest {
    public long qunId;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetQunInfo.Builder results = LZSNSBusinessPtlbuf.RequestGetQunInfo.newBuilder();
        results.setQunId(this.qunId);
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
