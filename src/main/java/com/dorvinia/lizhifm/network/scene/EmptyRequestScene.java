/*
 * Sends a request built by a `UserAuthStateScene` and reports the outcome through `sceneEnd`
 * without reading any response body. Only the error type, code and message reach the caller.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request2.UserAuthStateScene;

public class EmptyRequestScene extends NetScene implements ResponseHandle {

    /**
     * Public, so callers can fill in request fields before `startScene` sends this object.
     */
    public UserAuthStateScene request = new UserAuthStateScene();

    @Override
    public int startScene() {
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp ITReqResp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
