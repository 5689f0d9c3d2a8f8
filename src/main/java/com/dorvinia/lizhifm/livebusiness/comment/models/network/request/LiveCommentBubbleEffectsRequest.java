/*
 * Turns the bubble effects request into protobuf bytes: the common head from buildHead, plus the
 * performance id when one is set.
 */
package com.dorvinia.lizhifm.livebusiness.comment.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of the live comment bubble effects since a performance id.
 */
public class LiveCommentBubbleEffectsRequest extends BaseRequest {
    public String performanceId;

    @Override
    public byte[] getPayload() {
        LZLiveBusinessPtlbuf.RequestLiveCommentBubbleEffects.Builder builder = LZLiveBusinessPtlbuf.RequestLiveCommentBubbleEffects.newBuilder();
        builder.setHead(buildHead());
        // A null performanceId leaves the field unset, because protobuf builders throw on a null
        // string.
        if (performanceId != null) {
            builder.setPerformanceId(performanceId);
        }
        return builder.build().toByteArray();
    }
}
