/*
 * Sends a request to bind a phone number to a third-party platform account and shows the server's
 * prompt. The constructor stores the phone, two platform values and a PlatformBind object, then
 * attaches the matching request/response object. startScene copies them into the request and sends
 * it with this scene as handler. onResponse reports the result through sceneEnd before reading the
 * body.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PhoneNoPlatformBindRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindResponse;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 手机号三方绑定
 */
public class PhoneNoPlatformBindScene extends NetScene<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind> implements ResponseHandle {

    private String phone;
    /**
     * Copied into the request's platformUid field at startScene.
     */
    private String code;
    /**
     * Copied into the request's platformToken field at startScene.
     */
    private String extra;
    public PlatformBind listener;

    public PhoneNoPlatformBindScene(String phone, String code, String extra,PlatformBind listener) {
        this.phone = phone;
        this.code = code;
        this.extra = extra;
        this.listener = listener;
        // startScene and getType both read sceneReqResp, so it has to be set here before either is
        // called.
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.PhoneNoPlatformBindScene());
    }

    @Override
    public int startScene() {
        PhoneNoPlatformBindRequest request = (PhoneNoPlatformBindRequest)sceneReqResp.buildRequest();
        request.phoneNumber = phone;
        // The code argument travels as platformUid and extra as platformToken; swapping the
        // constructor arguments swaps these request fields.
        request.platformUid = code;
        request.platformToken = extra;
        request.platformInfo = listener;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestPhoneNoPlatformBindScene errType=%s,errCode=%s",errType,errCode);
        // Runs first for every outcome, so callers learn the scene ended even when errType is
        // non-zero or no body arrives.
        sceneEnd.end(errType, errCode, errMsg, this);
        if (errType == 0) {
            if (resp != null) {
                LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind response = ((PhoneNoPlatformBindResponse) resp.getResponse()).response;
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {

                    }

                    // The prompt toast depends only on a present rcode, not on its value, so a
                    // failing rcode with a prompt still shows it.
                    if (response.getPrompt() != null) {
                        ToastUtils.showPrompt(response.getPrompt());
                    }
                }
            }
        }
    }

}
