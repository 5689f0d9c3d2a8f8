/*
 * Sends one waiting-users polling request. The constructor stores three values, and startScene
 * copies them into the request body and sends it with this scene as the handler. onResponse
 * forwards the error type, code and message to sceneEnd.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.WaitingUsersPollingReqResp;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.WaitingUsersPollingRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class FunModeMessageScene extends NetScene implements ResponseHandle {

    public String content;
    public long userId;
    public long roomId;

    public FunModeMessageScene(long userId, String mic, long roomId) {
        this.userId = userId;
        content = mic;
        this.roomId = roomId;
    }

    public WaitingUsersPollingReqResp request = new WaitingUsersPollingReqResp();

    @Override
    public int startScene() {
        // Values are mapped across names: userId goes to liveId, the mic string to requestId and
        // roomId to timestamp.
        WaitingUsersPollingRequest body = (WaitingUsersPollingRequest) request.buildRequest();
        body.liveId = userId;
        body.requestId = content;
        body.timestamp = roomId;
        return sendRequest(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        // The scene type is the op code of its request.
        return request.getOP();
    }

    @Override
    public long getTimeoutMillis() {
        // Ten seconds, in milliseconds.
        return 10 * 1000;
    }
}
