/*
 * Builds the op 4615 scene from a single performance id. The constructor pairs a
 * LiveEmotionsRequest with a ResponseLiveEmotions parser, and fill writes the id into the request
 * when the scene starts.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveEmotionsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveEmotions;

/**
 * The live emotions list since a performance id (op 4615: the code names no number for it; this
 * schema's own).
 */
public class LiveEmotionsScene extends LiveNetScene<ResponseLiveEmotions> {

    /**
     * Sent as the request's cursor exactly as given; a null id is passed on unchanged.
     */
    private final String performanceId;

    public LiveEmotionsScene(String performanceId) {
        super(new LiveReqResp<ResponseLiveEmotions>(4615, new LiveEmotionsRequest(),
                new LiveResponse<ResponseLiveEmotions>(ResponseLiveEmotions.parser())));
        this.performanceId = performanceId;
    }

    @Override
    protected void fill(BaseRequest request) {
        ((LiveEmotionsRequest) request).cursor = performanceId;
    }
}
