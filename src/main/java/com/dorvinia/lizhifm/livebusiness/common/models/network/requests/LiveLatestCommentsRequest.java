/*
 * Serializes a request for the latest comments of a live, carrying a limit and an optional cursor.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveLatestCommentsRequest extends BaseRequest {
    public long liveId;
    public String cursor;
    public int limit;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveLatestComments.Builder builder = LZLiveBusinessPtlbuf.RequestLiveLatestComments.newBuilder();
        // limit is set as given, so a limit that was never assigned is set to 0; the cursor is
        // added only when non-null.
        builder.setHead(buildHead()).setLiveId(liveId).setLimit(limit);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
