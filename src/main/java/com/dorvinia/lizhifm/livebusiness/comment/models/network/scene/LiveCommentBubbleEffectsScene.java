package com.dorvinia.lizhifm.livebusiness.comment.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.comment.models.network.request.LiveCommentBubbleEffectsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects;

/**
 * The chat bubble styles since a performance id (op 4620: the code names no number for it; this
 * schema's own). The styles come gzipped in the reply's effects.
 */
public class LiveCommentBubbleEffectsScene extends LiveNetScene<ResponseLiveCommentBubbleEffects> {

    private final String performanceId;

    public LiveCommentBubbleEffectsScene(String performanceId) {
        super(new LiveReqResp<ResponseLiveCommentBubbleEffects>(4620, new LiveCommentBubbleEffectsRequest(),
                new LiveResponse<ResponseLiveCommentBubbleEffects>(ResponseLiveCommentBubbleEffects.parser())));
        this.performanceId = performanceId;
    }

    @Override
    protected void fill(BaseRequest request) {
        ((LiveCommentBubbleEffectsRequest) request).performanceId = performanceId;
    }
}
