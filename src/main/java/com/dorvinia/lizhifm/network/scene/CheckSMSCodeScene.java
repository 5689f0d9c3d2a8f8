package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.CheckSmsCodeRequest;
import com.dorvinia.lizhifm.network.request2.CheckSmsCodeScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Checks the code sent to a phone (op 28). The reply is left in the op holder's response for the
 * end listeners, which read its rcode and token.
 */
public class CheckSMSCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseCheckSMSCode> implements ResponseHandle {

    public String phone;
    public String code;
    public boolean getToken;

    public CheckSMSCodeScene(String phone, String code, boolean getToken) {
        this.phone = phone;
        this.code = code;
        this.getToken = getToken;
        setReqResp(new CheckSmsCodeScene());
    }

    @Override
    public int startScene() {
        // Copied at send time, so values changed after construction are the ones sent.
        CheckSmsCodeRequest request = (CheckSmsCodeRequest) sceneReqResp.buildRequest();
        request.phone = phone;
        request.code = code;
        request.getToken = getToken;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("CheckSMSCodeScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
