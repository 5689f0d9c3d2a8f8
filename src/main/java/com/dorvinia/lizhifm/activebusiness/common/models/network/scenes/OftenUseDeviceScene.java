/*
 * Reports a device identifier and toasts the server's prompt. The constructor stores the
 * identifier and installs a reqResp. startScene writes it into the request's deviceId2 field and
 * sends it. onResponse notifies sceneEnd and, for errType 0 with a decoded body that carries an
 * rcode, shows the prompt whether or not rcode is 0.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.OftenUseDeviceRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.OftenUseDeviceResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OftenUseDeviceScene extends NetScene<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> implements ResponseHandle {
    private String deviceId;

    public OftenUseDeviceScene(String deviceId) {
        this.deviceId = deviceId;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.OftenUseDeviceScene());
    }

    @Override
    public int startScene() {
        OftenUseDeviceRequest request = (OftenUseDeviceRequest) sceneReqResp.buildRequest();
        // The identifier goes into deviceId2 unchanged; a null deviceId is passed on as null.
        request.deviceId2 = deviceId;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.debug("ITRequestOftenUseDeviceScene errType=%s,errCode=%s", errType, errCode);
        sceneEnd.end(errType, errCode, errMsg, this);
        // A transport error or a null req skips the body entirely, so only sceneEnd learns of it.
        if (errType != 0 || req == null) {
        } else {
            LZActiveBusinessPtlbuf.ResponseOftenUseDevice response = ((OftenUseDeviceResponse) req.getResponse()).response;
            if (response != null) {
                // hasRcode gates the toast: a body without an rcode shows nothing even when it has
                // a prompt.
                if (response.hasRcode()) {
                    if (response.getRcode() == 0) {
                        //成功和失败，客户端均吐出后端处理的提示语
                    }
                    if(response.getPrompt() != null) {
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }

        }
    }
}
