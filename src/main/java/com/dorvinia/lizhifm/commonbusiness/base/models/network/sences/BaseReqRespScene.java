/*
 * Creates the request/response pair lazily on the first getReqResp and registers it with
 * setReqResp. From then on startScene, getType and callers all share that one instance.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sences;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * A scene whose request/response pair comes from buildResponse; callers fill
 * getReqResp().buildRequest() before sending it, and read its response after the end.
 */
public abstract class BaseReqRespScene extends NetScene implements ResponseHandle {

    private BaseSceneReqResp reqResp;

    protected abstract BaseSceneReqResp buildResponse();

    @Override
    public BaseSceneReqResp getReqResp() {
        // Built once. Calling getType before sending also triggers the build.
        if (reqResp == null) {
            reqResp = buildResponse();
            setReqResp(reqResp);
        }
        return reqResp;
    }

    @Override
    public int startScene() {
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // Every outcome, including errors, is passed on to sceneEnd.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
