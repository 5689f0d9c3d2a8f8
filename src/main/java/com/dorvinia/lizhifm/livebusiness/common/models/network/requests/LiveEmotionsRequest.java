/*
 * Serializes a RequestLiveEmotions payload that carries only the common head and an optional
 * cursor.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveEmotionsRequest extends BaseRequest {
    public String cursor;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveEmotions.Builder builder = LZLiveBusinessPtlbuf.RequestLiveEmotions.newBuilder();
        builder.setHead(buildHead());
        // Skipping a null cursor keeps the builder from throwing and leaves the field at its
        // default.
        if (cursor != null) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
