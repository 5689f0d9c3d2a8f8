/*
 * Builds the op 4642 scene. The constructor pairs a LiveBroadcastCommentsRequest with a
 * ResponseLiveBroadcastComments parser and keeps the live id and cursor. When the scene starts,
 * fill writes both values into the request.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveBroadcastCommentsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments;

/**
 * Op 4642: a live room's broadcast comments (luck-bag notices) after a cursor.
 */
public class LiveBroadcastCommentsScene extends LiveNetScene<ResponseLiveBroadcastComments> {

    private final long liveId;
    private final String cursor;

    public LiveBroadcastCommentsScene(long liveId, String cursor) {
        super(new LiveReqResp<ResponseLiveBroadcastComments>(4642, new LiveBroadcastCommentsRequest(),
                new LiveResponse<ResponseLiveBroadcastComments>(ResponseLiveBroadcastComments.parser())));
        this.liveId = liveId;
        this.cursor = cursor;
    }

    @Override
    protected void fill(BaseRequest request) {
        LiveBroadcastCommentsRequest r = (LiveBroadcastCommentsRequest) request;
        r.liveId = liveId;
        // The cursor is sent exactly as given; this scene does not advance it, so the next page
        // needs a new scene with a new cursor.
        r.cursor = cursor;
    }
}
