/*
 * Serializes a RequestUserTargetInfo payload that pairs userId with targetId and adds type, count
 * and role.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UserTargetInfoRequest extends BaseRequest {
    public long userId;
    public long targetId;
    public int type;
    public int count;
    public int role;

    /**
     * Every field is set without a check, so any field left unassigned is set to 0 rather than
     * skipped.
     */
    @Override
    public byte[] getPayload() {
        LZUserPtlbuf.RequestUserTargetInfo.Builder builder = LZUserPtlbuf.RequestUserTargetInfo.newBuilder();
        builder.setUserId(userId);
        builder.setTargetId(targetId);
        builder.setType(type);
        builder.setCount(count);
        builder.setRole(role);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
