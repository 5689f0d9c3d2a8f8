/*
 * Builds the op 4619 scene. The constructor pairs a LiveHotProgressRequest with a
 * ResponseGetLiveHotProgress parser and keeps the live id and session token. When the scene
 * starts, fill copies those two values into the request.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveHotProgressRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress;

/**
 * Op 4619: a live room's hot progress (the little rocket); the session token goes as the extra.
 */
public class LiveHotProgressScene extends LiveNetScene<ResponseGetLiveHotProgress> {

    private final long liveId;
    private final String sessionToken;

    public LiveHotProgressScene(long liveId, String sessionToken) {
        super(new LiveReqResp<ResponseGetLiveHotProgress>(4619, new LiveHotProgressRequest(),
                new LiveResponse<ResponseGetLiveHotProgress>(ResponseGetLiveHotProgress.parser())));
        this.liveId = liveId;
        this.sessionToken = sessionToken;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast relies on the request being the LiveHotProgressRequest set up in the
        // constructor.
        LiveHotProgressRequest r = (LiveHotProgressRequest) request;
        r.liveId = liveId;
        // Here the token travels in extra, while LiveAssistDataScene sends the same kind of token
        // as its cursor.
        r.extra = sessionToken;
    }
}
