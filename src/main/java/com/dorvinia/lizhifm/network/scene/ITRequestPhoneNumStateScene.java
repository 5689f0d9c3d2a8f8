package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.PhoneNumStateRequest;
import com.dorvinia.lizhifm.network.request2.PhoneNumStateScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Asks the state of a phone number for a scene type (op 26). The reply stays in the op holder's
 * response, where the end listeners read its rcode, prompt and key.
 */
public class ITRequestPhoneNumStateScene extends NetScene<LZUserCommonPtlbuf.ResponsePhoneNumState> implements ResponseHandle {

    public String phone;
    public int type;

    public ITRequestPhoneNumStateScene(String phone, int type) {
        this.phone = phone;
        this.type = type;
        setReqResp(new PhoneNumStateScene());
    }

    @Override
    public int startScene() {
        // Copied at send time, so values changed after construction are the ones sent.
        PhoneNumStateRequest request = (PhoneNumStateRequest) sceneReqResp.buildRequest();
        request.phone = phone;
        request.type = type;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestPhoneNumStateScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
