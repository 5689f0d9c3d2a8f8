/*
 * Serializes a RequestLiveMainData payload from a live id, lastTime, pageSize, type and an
 * optional extra string.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveMainDataRequest extends BaseRequest {
    public long liveId;
    public String extra;
    public long lastTime;
    public int pageSize;
    public int type;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveMainData.Builder builder = LZLiveBusinessPtlbuf.RequestLiveMainData.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        // Only extra is guarded against null; the numeric fields are always set, and any that were
        // never assigned are set to 0.
        if (extra != null) {
            builder.setExtra(extra);
        }
        builder.setLastTime(lastTime);
        builder.setPageSize(pageSize);
        builder.setType(type);
        return builder.build().toByteArray();
    }
}
