/*
 * Builds the op 4618 scene and reads its reply back. fill sends the live id and the performance id
 * as the cursor. After the scene ends, the getters read the parsed reply: getLiveComments turns it
 * into LiveComments for this room, and getInterval gives the wait before the next poll. Before any
 * reply has arrived, both getters fall back, to null and to 0.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveComments;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveLatestCommentsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveLatestComments;

/**
 * Op 4618: a live room's comments after a performance id; the reply also says how many seconds to
 * wait before the next request.
 */
public class LiveLatestCommentsScene extends LiveNetScene<ResponseLiveLatestComments> {

    private final long liveId;
    private final String performanceId;
    /**
     * Kept only for getRequestType; fill does not write it into the request, so it tells callers
     * which kind of request this was without being sent.
     */
    private final int type;

    public LiveLatestCommentsScene(long liveId, String performanceId, int type) {
        super(new LiveReqResp<ResponseLiveLatestComments>(4618, new LiveLatestCommentsRequest(),
                new LiveResponse<ResponseLiveLatestComments>(ResponseLiveLatestComments.parser())));
        this.liveId = liveId;
        this.performanceId = performanceId;
        this.type = type;
    }

    @Override
    protected void fill(BaseRequest request) {
        LiveLatestCommentsRequest r = (LiveLatestCommentsRequest) request;
        r.liveId = liveId;
        r.cursor = performanceId;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getRequestType() {
        return type;
    }

    public ResponseLiveLatestComments getLatestCommentsResponse() {
        // Same object as getResponse, under a type-specific name.
        return getResponse();
    }

    /** The reply's comments, or null before a reply came. */
    public LiveComments getLiveComments() {
        ResponseLiveLatestComments response = getResponse();
        // The conversion runs again on every call, and the room id comes from this scene, not from
        // the reply.
        return response == null ? null : LiveComments.from(liveId, response);
    }

    /** Seconds until the next request; 0 when the reply names none. */
    public int getInterval() {
        ResponseLiveLatestComments response = getResponse();
        // hasRequestInterval separates a missing interval from one that is set; a reply with
        // interval 5 gives 5, while a missing interval and a missing reply both give 0.
        return response != null && response.hasRequestInterval() ? response.getRequestInterval() : 0;
    }
}
