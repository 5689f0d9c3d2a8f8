/*
 * Sends one request for the followed users' activity feed. startScene copies type and timestamp
 * into the request built by its task and sends it with this scene as handler. onResponse reports
 * only the error values through sceneEnd and reads nothing from the reply, so callers take the
 * result from reqResp.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetFollowUsersDoingThingRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.GetFollowUsersDoingThingReqResp;

/**
 * One page of what the followed users are doing (op 1554). An empty timestamp asks for the first
 * page; otherwise it is the cursor the previous page returned.
 */
public class GetFollowUserDoingThingScene extends NetScene implements ResponseHandle {

    /**
     * Holds both the request and its parsed reply; the caller reads the result from here after the
     * scene ends.
     */
    public GetFollowUsersDoingThingReqResp reqResp = new GetFollowUsersDoingThingReqResp();

    public final int type;
    public final String timestamp;

    public GetFollowUserDoingThingScene(int type, String timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    @Override
    public int startScene() {
        GetFollowUsersDoingThingRequest request = (GetFollowUsersDoingThingRequest) reqResp.buildRequest();
        request.type = type;
        // The timestamp is sent as the request's cursor field, not as a separate time value.
        request.cursor = timestamp;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        // The scene's type is the task's op, so the scene and its task report the same number.
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int op, int errType, int errCode, String errMsg, ITReqResp rr) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
