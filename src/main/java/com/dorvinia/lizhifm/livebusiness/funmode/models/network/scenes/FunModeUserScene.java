/*
 * Sends one team war result request for the stored id. startScene writes userId into the body's
 * liveId and sends the wrapper with this scene as the handler, and onResponse forwards the error
 * details to sceneEnd.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.TeamWarResultReqResp;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.TeamWarResultRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class FunModeUserScene extends NetScene implements ResponseHandle {
    public long userId;

    public FunModeUserScene(long userId) {
        this.userId = userId;
    }

    public TeamWarResultReqResp request = new TeamWarResultReqResp();

    @Override
    public int startScene() {
        ((TeamWarResultRequest) request.buildRequest()).liveId = userId;
        return sendRequest(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        // The scene type is the op code of the team war result request.
        return request.getOP();
    }

}
