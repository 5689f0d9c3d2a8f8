/*
 * The op 4654 scene pairs the op number with a PubLiveRequest and a LiveResponse for
 * ResponsePubLive. It keeps the live description, the type and the live id, and fill copies all
 * three onto the request.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.PubLiveRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Op 4654: publishes the anchor's live (type 1 a new live, liveId 0); its id comes back.
 */
public class PubLiveScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponsePubLive> {

    /**
     * live is the protobuf description of the live to publish.
     */
    private final LZModelsPtlbuf.pubLive live;
    /**
     * Passed through as given; for a new live the class comment gives type 1 with liveId 0.
     */
    private final int type;
    private final long liveId;

    public PubLiveScene(LZModelsPtlbuf.pubLive live, int type, long liveId) {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponsePubLive>(4654, new PubLiveRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponsePubLive>(LZLiveBusinessPtlbuf.ResponsePubLive.parser())));
        this.live = live;
        this.type = type;
        this.liveId = liveId;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast expects the PubLiveRequest made in the constructor; any other type throws
        // ClassCastException.
        PubLiveRequest r = (PubLiveRequest) request;
        r.live = live;
        r.type = type;
        r.liveId = liveId;
    }
}
