/*
 * Sends the system-message switch state chosen by the caller and shows any prompt the server
 * returns. The state is stored at construction, copied into the request at startScene, and
 * onResponse ends the scene through sceneEnd before reading the body. As with the push-switch
 * scene, the body is read whatever errType is.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.SystemMsgSwitchRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.SystemMsgSwitchResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 系统消息开关接口响应
 */
public class SystemMsgSwitchScene extends NetScene<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch> implements ResponseHandle {

    /**
     * Copied unchanged into the request's switchState.
     */
    private int msgSwitch;

    public SystemMsgSwitchScene(int msgSwitch) {
        this.msgSwitch = msgSwitch;
        // startScene and getType need sceneReqResp, so it is attached here.
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.SystemMsgSwitchScene());
    }

    @Override
    public int startScene() {
        SystemMsgSwitchRequest request = (SystemMsgSwitchRequest)sceneReqResp.buildRequest();
        request.switchState = msgSwitch;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestSystemMsgSwitchScene errType=%s,errCode=%s",errType,errCode);
        // Called before the body is read, so listeners hear of the end on every outcome.
        sceneEnd.end(errType, errCode, errMsg, this);
        // No errType check gates this branch; the body is read for every outcome.
        SystemMsgSwitchResponse response = (SystemMsgSwitchResponse) resp.getResponse();
        LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch responseSystemMsgSwitch = response.response;
        if (responseSystemMsgSwitch != null) {
            // Shows the toast only when the prompt is both flagged present and non-null.
            if (responseSystemMsgSwitch.hasPrompt() && responseSystemMsgSwitch.getPrompt() != null) {
                ToastUtils.showPrompt(responseSystemMsgSwitch.getPrompt());
            }
        }
    }

}
