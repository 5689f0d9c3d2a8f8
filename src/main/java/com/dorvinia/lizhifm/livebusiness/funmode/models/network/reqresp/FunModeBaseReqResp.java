package com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.PollingRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request/response pair of a fun mode op; on its own, op 4650, the polling of a room's fun mode
 * data (PollingRequest). The subclasses pair the other fun mode requests.
 */
public class FunModeBaseReqResp<M extends GeneratedMessageLite> extends BaseSceneReqResp<M> {

    private final int op;
    private final BaseRequest request;
    private final LiveResponse<M> response;

    @SuppressWarnings("unchecked")
    public FunModeBaseReqResp() {
        this(4650, new PollingRequest(),
                (LiveResponse<M>) new LiveResponse<>(LZLiveBusinessPtlbuf.ResponseLiveFunModePolling.parser()));
    }

    protected FunModeBaseReqResp(int op, BaseRequest request, LiveResponse<M> response) {
        this.op = op;
        this.request = request;
        this.response = response;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<M> newResponse() {
        return response;
    }

    /** The parsed reply, or null before it came. */
    public M getResponseData() {
        return response.pbResp;
    }

    @Override
    public int getOP() {
        return op;
    }

    @Override
    public String getUri() {
        return null;
    }
}
