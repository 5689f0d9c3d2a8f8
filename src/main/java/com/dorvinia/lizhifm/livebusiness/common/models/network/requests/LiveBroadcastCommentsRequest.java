/*
 * Serializes a broadcast-comments request for one live id, with an optional cursor.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveBroadcastCommentsRequest extends BaseRequest {
    public long liveId;
    public String cursor;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveBroadcastComments.Builder builder = LZLiveBusinessPtlbuf.RequestLiveBroadcastComments.newBuilder();
        // The head and live id are always set, while the cursor is set only when present, so a
        // null cursor leaves that field unset.
        builder.setHead(buildHead()).setLiveId(liveId);
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
