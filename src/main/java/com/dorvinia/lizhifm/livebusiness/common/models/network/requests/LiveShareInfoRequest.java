/*
 * Serializes the share-info request for a single live id, always setting both the head and liveId.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveShareInfoRequest extends BaseRequest {
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveShareInfo.Builder builder = LZLiveBusinessPtlbuf.RequestLiveShareInfo.newBuilder();
        builder.setHead(buildHead());
        builder.setLiveId(liveId);
        return builder.build().toByteArray();
    }
}
