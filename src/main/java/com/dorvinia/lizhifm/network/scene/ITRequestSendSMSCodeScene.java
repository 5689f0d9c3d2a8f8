package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SendSmsCodeRequest;
import com.dorvinia.lizhifm.network.request2.SendSmsCodeScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Asks the server to send a code to a phone by SMS (op 27) for a scene type (register, bind,
 * find password, ...). The reply stays in the op holder's response for the end listeners.
 */
public class ITRequestSendSMSCodeScene extends NetScene<LZUserCommonPtlbuf.ResponseSendSMSCode> implements ResponseHandle {

    public String phone;
    public int smsType;

    public ITRequestSendSMSCodeScene(String phone, int smsType) {
        this.phone = phone;
        this.smsType = smsType;
        setReqResp(new SendSmsCodeScene());
    }

    /**
     * codeLength is what the voice code scene takes beside its type; the SMS request has no field
     * for it.
     */
    public ITRequestSendSMSCodeScene(String phone, int smsType, int codeLength) {
        this(phone, smsType);
    }

    @Override
    public int startScene() {
        SendSmsCodeRequest request = (SendSmsCodeRequest) sceneReqResp.buildRequest();
        request.phone = phone;
        request.smsType = smsType;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestSendSMSCodeScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
