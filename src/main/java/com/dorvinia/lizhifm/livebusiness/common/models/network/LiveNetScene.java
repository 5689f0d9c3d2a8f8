package com.dorvinia.lizhifm.livebusiness.common.models.network;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.google.protobuf.GeneratedMessageLite;

/**
 * A live op sent through the net core: its request is built by buildRequest (the stamped request
 * object of reqResp), and its end is reported to the net core's listeners with the reply kept in
 * reqResp.
 */
public abstract class LiveNetScene<M extends GeneratedMessageLite> extends NetScene<M> implements ResponseHandle {

    public final LiveReqResp<M> reqResp;

    protected LiveNetScene(LiveReqResp<M> reqResp) {
        this.reqResp = reqResp;
        setReqResp(reqResp);
    }

    /** Fills the request object that is sent. */
    protected abstract void fill(com.dorvinia.lizhifm.network.scene.request.BaseRequest request);

    @Override
    public int startScene() {
        fill(reqResp.buildRequest());
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    /** The parsed reply, or null before it came. */
    public M getResponse() {
        return reqResp.getResponseData().pbResp;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
