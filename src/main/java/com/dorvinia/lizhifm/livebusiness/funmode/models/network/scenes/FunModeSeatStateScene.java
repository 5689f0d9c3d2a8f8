/*
 * Sends one seat switch request. The constructor stores a target id, seat index and state, and
 * startScene writes them into the request body and sends it with this scene as the handler.
 * onResponse forwards the error details to sceneEnd.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.reqresp.TeamWarSwitchReqResp;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.request.TeamWarSwitchRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class FunModeSeatStateScene extends NetScene implements ResponseHandle {

    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;

    public long targetId;
    public int seatIndex;
    public int seatState;

    public FunModeSeatStateScene(long target, int seatIndex, int state) {
        targetId = target;
        this.seatIndex = seatIndex;
        this.seatState = state;
    }

    public TeamWarSwitchReqResp request = new TeamWarSwitchReqResp();

    @Override
    public int startScene() {
        // The local named request shadows the field, so the send below must use this.request to
        // pass the wrapper rather than the body.
        TeamWarSwitchRequest request = (TeamWarSwitchRequest) this.request.buildRequest();
        request.liveId = targetId;
        // seatIndex travels as the request's type and seatState as its switchState.
        request.type = seatIndex;
        request.switchState = seatState;
        return sendRequest(this.request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }
}
