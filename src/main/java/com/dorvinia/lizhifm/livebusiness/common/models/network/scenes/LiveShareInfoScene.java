/*
 * Builds the op 4621 scene from the live id alone. The constructor pairs a LiveShareInfoRequest
 * with a ResponseLiveShareInfo parser, and fill sets the id on the request when the scene starts.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveShareInfoRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveShareInfo;

/**
 * Op 4621: what a live room is shared with (title, text, image, address).
 */
public class LiveShareInfoScene extends LiveNetScene<ResponseLiveShareInfo> {

    private final long liveId;

    /**
     * Each scene holds its own request and parser, so a scene object serves only one request for
     * one room.
     */
    public LiveShareInfoScene(long liveId) {
        super(new LiveReqResp<ResponseLiveShareInfo>(4621, new LiveShareInfoRequest(),
                new LiveResponse<ResponseLiveShareInfo>(ResponseLiveShareInfo.parser())));
        this.liveId = liveId;
    }

    @Override
    protected void fill(BaseRequest request) {
        ((LiveShareInfoRequest) request).liveId = liveId;
    }
}
