/*
 * Serializes a member role change for a qun into a RequestChangeQunMemberRole protobuf. Callers
 * fill role, qunId and userId before getPayload reads them, and the head from buildHead is
 * attached last.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class ChangeQunMemberRoleRequest extends BaseRequest {
    public int role;
    public long qunId;
    public long userId;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestChangeQunMemberRole.Builder results = LZSNSBusinessPtlbuf.RequestChangeQunMemberRole.newBuilder();
        results.setQunId(this.qunId);
        results.setUserId(this.userId);
        results.setRole(this.role);
        results.setHead(this.buildHead());
        return results.build().toByteArray();
    }
}
