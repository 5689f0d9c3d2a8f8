/*
 * Builds the op 4617 scene. The constructor pairs a fresh LiveAssistDataRequest with a
 * ResponseLiveAssistData parser and keeps the three arguments. When the scene starts, fill copies
 * them into the request, and the reply is then read back through getResponse.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.requests.LiveAssistDataRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveAssistData;

/**
 * Op 4617: a live room's assist data; the session token goes as the cursor, the mode as the type.
 */
public class LiveAssistDataScene extends LiveNetScene<ResponseLiveAssistData> {

    private final long liveId;
    private final String sessionToken;
    private final int mode;

    public LiveAssistDataScene(long liveId, String sessionToken, int mode) {
        super(new LiveReqResp<ResponseLiveAssistData>(4617, new LiveAssistDataRequest(),
                new LiveResponse<ResponseLiveAssistData>(ResponseLiveAssistData.parser())));
        this.liveId = liveId;
        this.sessionToken = sessionToken;
        this.mode = mode;
    }

    @Override
    protected void fill(BaseRequest request) {
        // The cast relies on the request being the LiveAssistDataRequest that the constructor put
        // into the LiveReqResp.
        LiveAssistDataRequest r = (LiveAssistDataRequest) request;
        r.liveId = liveId;
        // The session token is sent in the cursor field and the mode in the type field, so both
        // are reused request fields rather than fields of their own.
        r.cursor = sessionToken;
        r.type = mode;
    }
}
