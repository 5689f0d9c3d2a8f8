/*
 * Serializes a RequestManageUser payload from userId, type, targetId and action.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class ManageUserRequest extends BaseRequest{
    public long userId;
    public int type;
    public long targetId;
    public int action;

    /**
     * No field is checked, so any value never assigned is set to 0; the order of the setter calls
     * does not change the built message.
     */
    @Override
    public byte[] getPayload() {
        LZUserPtlbuf.RequestManageUser.Builder builder= LZUserPtlbuf.RequestManageUser.newBuilder();
        builder.setUserId(userId);
        builder.setType(type);
        builder.setTargetId(targetId);
        builder.setAction(action);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }

}
