/*
 * Serializes a RequestPubLive payload combining a pubLive message, a type and a live id.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class PubLiveRequest extends BaseRequest {

    public LZModelsPtlbuf.pubLive live;
    public int type;
    public long liveId;

    @Override
    public byte[] getPayload() {
        LZLivePtlbuf.RequestPubLive.Builder builder = LZLivePtlbuf.RequestPubLive.newBuilder();
        builder.setType(type);
        // live is passed to setLive unchecked, and protobuf message setters throw
        // NullPointerException on null, so callers must assign live before calling getPayload.
        builder.setLive(live);
        builder.setLiveId(liveId);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
