/*
 * Sends a single request that carries an integer type and ends the scene with the returned error
 * codes, ignoring the response body. No constructor sets request, so the caller must assign it and
 * type before startScene calls buildRequest on it.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.reqresp.IntReqResp;
import com.dorvinia.lizhifm.common.network.request.IntRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class IntRequestScene extends NetScene implements ResponseHandle {
    public IntReqResp request;
    public int type;

    @Override
    public int startScene() {
        IntRequest req = (IntRequest) this.request.buildRequest();
        req.type = this.type;
        return sendRequest(this.request, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        sceneEnd.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }
}
