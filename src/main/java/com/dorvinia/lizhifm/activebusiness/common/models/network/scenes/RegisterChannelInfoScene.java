/*
 * Reports the channel the app came from: a channel type and name from the caller, plus a device
 * fingerprint read when the request is built. The constructor logs and stores the caller's values,
 * startScene fills and sends the request, and onResponse ends the scene through sceneEnd before
 * showing any server prompt. The response brings no other data to the caller.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.RegisterChannelInfoRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.RegisterChannelInfoResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 上报渠道来源
 */
public class RegisterChannelInfoScene extends NetScene<LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo> implements ResponseHandle {

    private int type;
    private String info;

    public RegisterChannelInfoScene(int type, String info) {
        // Logs the channel type and name at construction, before anything is sent.
        LogUtils.debug("ITRequestRegisterChannelInfoScene type=%s,info=%s",type,info);
        this.type = type;
        this.info = info;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.RegisterChannelInfoScene());
    }

    @Override
    public int startScene() {
        RegisterChannelInfoRequest request = (RegisterChannelInfoRequest)sceneReqResp.buildRequest();
        // type goes out as channelType and info as channelName.
        request.channelType = type;
        request.channelName = info;
        // The fingerprint is read here, at send time, not at construction, so a scene built early
        // still sends the value current when it starts.
        request.channelId = com.wbtech.cobubclient.DeviceFingerprint.get();
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestRegisterChannelInfoScene errType=%s,errCode=%s",errType,errCode);
        // Notified for every outcome, before the body is checked.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType == 0) {
            if (resp != null) {
                LZActiveBusinessPtlbuf.ResponseRegisterChannelInfo response = ((RegisterChannelInfoResponse) resp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {

                    }

                    // The prompt is shown whatever the rcode, but only when errType is 0, resp is
                    // non-null and the body has an rcode.
                    if (response.getPrompt() != null) {
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }
        }
    }

}
