/*
 * Builds the RequestLiveAssistData payload from a live id, a type and an optional cursor.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveAssistDataRequest extends BaseRequest {
    public long liveId;
    public int type;
    public String cursor;

    @Override
    public byte[] getPayload() {

        LZLiveBusinessPtlbuf.RequestLiveAssistData.Builder builder = LZLiveBusinessPtlbuf.RequestLiveAssistData.newBuilder();
        builder.setHead(buildHead());
        builder.setType(type);
        // A null cursor is left unset rather than passed to the builder, which would throw on
        // null.
        if (cursor != null) {
            builder.setCursor(cursor);
        }

        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
