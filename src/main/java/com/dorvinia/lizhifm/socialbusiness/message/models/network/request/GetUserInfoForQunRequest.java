/*
 * Serializes a request for info on several users within one qun: the qun id, every listed user id,
 * and the head.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

import java.util.List;

public class GetUserInfoForQunRequest extends BaseRequest {
    public long qunId;
    /**
     * 用户Id列表
     */
    public List<Long> userIds;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetUserInfoForQun.Builder results = LZSNSBusinessPtlbuf.RequestGetUserInfoForQun.newBuilder();
        results.setQunId(this.qunId);
        // The list is added with no null check, so userIds must be assigned before getPayload;
        // protobuf's addAll throws on a null list or a null element.
        results.addAllUserIds(this.userIds);
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
