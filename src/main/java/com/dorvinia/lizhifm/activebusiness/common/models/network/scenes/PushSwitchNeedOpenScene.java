/*
 * Sends a page type to the server as the switch type of a push-switch request and shows any prompt
 * the server sends back. The value is fixed at construction and logged there, copied into the
 * request in startScene, and onResponse reports the end through sceneEnd before reading the body.
 * Unlike several sibling scenes, the body is read whatever errType is.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PushSwitchNeedOpenRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PushSwitchNeedOpenResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 推送强制引导开启页面接口响应
 */
public class PushSwitchNeedOpenScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen> implements ResponseHandle {

    /**
     * Public, so a value changed after construction but before startScene is the one sent as
     * switchType.
     */
    public int pageType;

    public PushSwitchNeedOpenScene(int pageType) {
        LogUtils.debug("ITRequestPushSwitchNeedOpenScene pageType=%s",pageType);
        this.pageType = pageType;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.PushSwitchNeedOpenScene());
    }

    @Override
    public int startScene() {

        PushSwitchNeedOpenRequest request = (PushSwitchNeedOpenRequest)sceneReqResp.buildRequest();
        // The page type is sent unchanged as the request's switchType.
        request.switchType = pageType;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }


    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestPushSwitchNeedOpenScene errType=%s,errCode=%s",errType,errCode);
        // sceneEnd is notified before the body is read, so end listeners run before the toast.
        sceneEnd.end(errType, errCode, errMsg, this);
        // Reads the response body for every errType; no errType check gates this branch.
        PushSwitchNeedOpenResponse response = (PushSwitchNeedOpenResponse) resp.getResponse();
        LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen responsePushSwitchNeedOpen = response.response;
        if (responsePushSwitchNeedOpen != null) {
            // Needs both hasPrompt and a non-null prompt before showing the toast.
            if (responsePushSwitchNeedOpen.hasPrompt() && responsePushSwitchNeedOpen.getPrompt() != null) {
                ToastUtils.showPrompt(responsePushSwitchNeedOpen.getPrompt());
            }
        }
    }

}
