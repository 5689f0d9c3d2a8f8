/*
 * Serializes a RequestSyncLives payload from a list of live ids and a limit.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import java.util.List;

public class SyncLivesRequest extends BaseRequest{

    public List<Long> liveIds;

    public int limit;

    @Override
    public byte[] getPayload() {
        LZLivePtlbuf.RequestSyncLives.Builder builder=LZLivePtlbuf.RequestSyncLives.newBuilder();
        // A null list is skipped, leaving the repeated field empty, which is the same result as an
        // empty list.
        if (liveIds != null) {
            builder.addAllLiveIds(liveIds);
        }

        builder.setLimit(limit);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
