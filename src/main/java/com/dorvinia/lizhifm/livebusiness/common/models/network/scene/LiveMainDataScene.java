package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveMainDataRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveMainData;

/**
 * Op 4616: a live room's main data (the room, its anchor, its listeners). The session token goes
 * as the request's extra, the source as its type.
 */
public class LiveMainDataScene extends LiveNetScene<ResponseLiveMainData> {

    private final long liveId;
    private final String sessionToken;
    private final long anchorId;
    private final int source;
    private final int connectId;

    public LiveMainDataScene(long liveId, String sessionToken, long anchorId, int source, int connectId) {
        super(new LiveReqResp<ResponseLiveMainData>(4616, new LiveMainDataRequest(),
                new LiveResponse<ResponseLiveMainData>(ResponseLiveMainData.parser())));
        this.liveId = liveId;
        this.sessionToken = sessionToken;
        this.anchorId = anchorId;
        this.source = source;
        this.connectId = connectId;
    }

    @Override
    protected void fill(BaseRequest request) {
        LiveMainDataRequest r = (LiveMainDataRequest) request;
        r.liveId = liveId;
        r.extra = sessionToken;
        r.type = source;
    }

    /** Whether this scene asks for the same room, source and connection. */
    public boolean isSameRequest(long liveId, int source, int connectId) {
        return this.liveId == liveId && this.source == source && this.connectId == connectId;
    }

    public long getAnchorId() {
        return anchorId;
    }
}
