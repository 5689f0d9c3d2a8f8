/*
 * Serializes a RequestLiveOperationActivities payload with a limit and an optional maxId.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

public class LiveOperationActivitiesRequest extends BaseRequest {

    public long maxId;
    public int limit;

    @Override
    public byte[] getPayload() {
        LZLivePtlbuf.RequestLiveOperationActivities.Builder builder = LZLivePtlbuf.RequestLiveOperationActivities.newBuilder();
        builder.setHead(buildHead());
        // maxId is set only when positive, so 0 or a negative value leaves the field unset; limit,
        // by contrast, is always set.
        if (maxId > 0) {
            builder.setMaxId(maxId);
        }
        builder.setLimit(limit);
        return builder.build().toByteArray();
    }
}
