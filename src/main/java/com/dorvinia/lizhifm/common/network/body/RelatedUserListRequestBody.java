package com.dorvinia.lizhifm.common.network.body;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Payload of a related user list request: whose list, which list (type), the page size, the
 * paging cursor (performanceId) and the refresh flag.
 */
public class RelatedUserListRequestBody extends BaseRequest {
    public long userId;
    public int type;
    public int count;
    public String performanceId;
    public long rFlag;

    @Override
    public byte[] getPayload() {
        LZCommonBusinessPtlbuf.RequestRelatedUserList.Builder builder = LZCommonBusinessPtlbuf.RequestRelatedUserList.newBuilder();
        builder.setHead(buildHead());
        builder.setUserId(userId);
        builder.setType(type);
        builder.setCount(count);
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        builder.setRFlag(rFlag);
        return builder.build().toByteArray();
    }
}
