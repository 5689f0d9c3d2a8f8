/*
 * Asks for what one user is doing. The constructor registers a GetUserDoingThingsReqResp through
 * setReqResp, and startScene puts userId on the request that task builds and sends it with this
 * scene as handler. onResponse passes the error values to sceneEnd; the reply stays in
 * sceneReqResp.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetUserDoingThingsRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.GetUserDoingThingsReqResp;

/**
 * What one user is doing now (op 1553).
 */
public class GetUserDoingThingsScene extends NetScene<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> implements ResponseHandle {

    public final long userId;

    public GetUserDoingThingsScene(long userId) {
        this.userId = userId;
        // Done in the constructor so that sceneReqResp is set before startScene or getType can use
        // it.
        setReqResp(new GetUserDoingThingsReqResp());
    }

    @Override
    public int startScene() {
        GetUserDoingThingsRequest request = (GetUserDoingThingsRequest) sceneReqResp.buildRequest();
        request.userId = userId;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        // Returns 1553, the value GetUserDoingThingsReqResp.getOP gives.
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int op, int errType, int errCode, String errMsg, ITReqResp rr) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
