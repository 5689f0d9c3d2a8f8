/*
 * Sends an H5 signature-verification request built from an app id, sign, nonce and timestamp, and
 * passes the raw outcome to sceneEnd without reading the response body. The constructor stores the
 * four values, and startScene writes them into the request just before sending it. Success or
 * failure is judged only from errType and errCode.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class H5VerifySignScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.network.request2.H5VerifySignReqResp request;
    private String sign;
    private String appId;
    private String nonce;
    private String timestamp;

    /**
     * Parameter order is appId then sign, unlike the field order; callers must pass the values in
     * this order.
     */
    public H5VerifySignScene(String appId, String sign, String nonce, String timestamp) {
        request = new com.dorvinia.lizhifm.network.request2.H5VerifySignReqResp();
        this.appId = appId;
        this.sign = sign;
        this.nonce = nonce;
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int startScene() {
        ((com.dorvinia.lizhifm.network.request.H5VerifySignRequest) request.getRequest()).sign = sign;
        ((com.dorvinia.lizhifm.network.request.H5VerifySignRequest) request.getRequest()).appId = appId;
        ((com.dorvinia.lizhifm.network.request.H5VerifySignRequest) request.getRequest()).nonce = nonce;
        ((com.dorvinia.lizhifm.network.request.H5VerifySignRequest) request.getRequest()).timestamp = timestamp;
        // All four values are written before sendRequest, so the request goes out complete.
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg,
                           ITReqResp req) {
        LogUtils.debug("ITequestH5VerifySignScene errType=%s,errCode=%s", errType, errCode);
        // The reply is logged and forwarded unparsed, so errType and errCode are the only result a
        // caller gets.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
