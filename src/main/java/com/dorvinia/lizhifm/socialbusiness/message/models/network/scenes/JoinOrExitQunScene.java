/*
 * Joins or leaves one group. startScene writes qunId and action onto the request built by reqResp
 * and sends it with this scene as handler. onResponse hands the outcome to sceneEnd without
 * reading the reply.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.request.JoinOrExitQunRequest;
import com.dorvinia.lizhifm.socialbusiness.message.models.network.task.JoinOrExitQunReqResp;

/**
 * Joins or leaves a group chat (op 1539); action says which.
 */
public class JoinOrExitQunScene extends NetScene implements ResponseHandle {

    public JoinOrExitQunReqResp reqResp = new JoinOrExitQunReqResp();

    public final long qunId;
    public final int action;

    public JoinOrExitQunScene(long qunId, int action) {
        this.qunId = qunId;
        this.action = action;
    }

    @Override
    public int startScene() {
        JoinOrExitQunRequest request = (JoinOrExitQunRequest) reqResp.buildRequest();
        request.qunId = qunId;
        // action is passed through unchanged; nothing here checks its value.
        request.action = action;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int op, int errType, int errCode, String errMsg, ITReqResp rr) {
        // Success or failure is known only from these error values; the parsed reply stays in
        // reqResp.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
