/*
 * Asks the server whether a phone number is already bound to a third-party platform, sending the
 * phone and the PlatformBind object given at construction. The constructor pairs the scene with
 * its request/response object from the sibling scene package. startScene copies both values into
 * the request and sends it. onResponse first reports the outcome through sceneEnd, then shows any
 * prompt the server returned as a toast.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PhoneNoPlatformBindCheckRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindCheckResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 检测android手机号三方是否被绑定的接口响应
 */
public class PhoneNoPlatformBindCheckScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck> implements ResponseHandle {

    private String phone;
    /**
     * Sent as the request's platformInfo; being public, it can be reassigned between construction
     * and startScene and the new value is what gets sent.
     */
    public PlatformBind listener;

    public PhoneNoPlatformBindCheckScene(String phone,PlatformBind listener) {
        this.phone = phone;
        this.listener = listener;
        // Must happen in the constructor, because startScene and getType both read sceneReqResp.
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.PhoneNoPlatformBindCheckScene());
    }

    @Override
    public int startScene() {
        // The built request is cast to PhoneNoPlatformBindCheckRequest, so the object set in the
        // constructor must produce that request type.
        PhoneNoPlatformBindCheckRequest request = (PhoneNoPlatformBindCheckRequest)sceneReqResp.buildRequest();
        request.phoneNumber = phone;
        request.platformInfo = listener;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestPhoneNoPlatformBindCheckScene errType=%s,errCode=%s",errType,errCode);
        // sceneEnd is told before the body is looked at, so end listeners run even for network
        // errors or a null resp, and always before any toast.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType == 0) {
            if (resp != null) {
                LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck response = ((PhoneNoPlatformBindCheckResponse) resp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {

                    }

                    // Reached for any rcode, not only 0; it is skipped when errType is non-zero,
                    // resp is null, the body is null or it has no rcode.
                    if (response.getPrompt() != null) {
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }
        }
    }

}
