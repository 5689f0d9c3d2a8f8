/*
 * Sends one platform-binding request built from the type and platform object given to the
 * constructor, and reports the result without reading the response body. startScene fills the
 * built request and sends it with this object as the response handler. onResponse only logs, then
 * forwards errType, errCode and errMsg to the scene listener.
 */
package com.dorvinia.lizhifm.common.scene;

import com.dorvinia.lizhifm.common.network.reqresp.BindPlatformReqResp;
import com.dorvinia.lizhifm.common.network.request.BindPlatformRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BindPlatformScene extends NetScene implements ResponseHandle {
    private PlatformBind platformInfo;
    public BindPlatformReqResp request;
    private int type;

    public BindPlatformScene(int type, PlatformBind platformInfo) {
        this.request = new BindPlatformReqResp();
        this.type = type;
        this.platformInfo = platformInfo;
    }

    @Override
    public int startScene() {
        BindPlatformRequest req = (BindPlatformRequest) this.request.buildRequest();
        req.type = this.type;
        req.platform = this.platformInfo;
        return this.sendRequest(this.request, this);
    }

    @Override
    public int getType() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.info("ITRequestBindPlatformScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s",
                errType, errCode, errMsg, resp);
        // Nothing local changes here, so the listener must judge success or failure from the error
        // codes alone.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
