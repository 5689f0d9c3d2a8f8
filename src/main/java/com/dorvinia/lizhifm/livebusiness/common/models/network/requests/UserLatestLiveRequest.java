/*
 * Serializes a request for a user's latest lives, carrying userId, count and an optional tag.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UserLatestLiveRequest extends BaseRequest {
    public long userId;
    public String tag;
    public int count;

    /**
     * count is always set, so a count never assigned goes in as 0; tag is added only when
     * non-null.
     */
    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestUserLatestLive.Builder builder = LZLiveBusinessPtlbuf.RequestUserLatestLive.newBuilder();

        builder.setHead(buildHead());
        builder.setUserId(userId);
        builder.setCount(count);
        if (tag != null) {
            builder.setTag(tag);
        }
        return builder.build().toByteArray();
    }
}
