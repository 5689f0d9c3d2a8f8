/*
 * Serializes a hot-progress request for the live identified by liveId, with an optional extra
 * string.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveHotProgressRequest extends BaseRequest {

    public long liveId;
    public String extra;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestGetLiveHotProgress.Builder builder = LZLiveBusinessPtlbuf.RequestGetLiveHotProgress.newBuilder();
        builder.setHead(buildHead()).setLiveId(liveId);
        // extra is copied only when non-null, because protobuf string setters reject null.
        if (extra != null) {
            builder.setExtra(extra);
        }
        return builder.build().toByteArray();
    }
}
