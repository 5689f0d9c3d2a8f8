/*
 * Serializes a join or exit on a qun. The int action and the qun id are passed through as given,
 * with no check on their range, and the head is added last.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class JoinOrExitQunRequest extends BaseRequest {
    public int action;
    public long qunId;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestJoinOrExitQun.Builder results = LZSNSBusinessPtlbuf.RequestJoinOrExitQun.newBuilder();
        results.setQunId(this.qunId);
        results.setAction(this.action);
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
