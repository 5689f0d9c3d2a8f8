/*
 * Asks the server for the result of a voice test identified by the id given at construction.
 * startScene copies the id into the request and sends it. onResponse only logs and reports the end
 * through sceneEnd, so the reply is left for the caller to read from the scene.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scenes;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestResultRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceTestResultScene extends NetScene<LZActiveBusinessPtlbuf.ResponseVoiceTestResult> implements ResponseHandle {

    private long voiceTestId;

    public VoiceTestResultScene(long aVoiceTestId) {
        this.voiceTestId = aVoiceTestId;
        setReqResp(new com.dorvinia.lizhifm.activebusiness.common.models.network.scene.VoiceTestResultScene());
    }

    @Override
    public int startScene() {
        VoiceTestResultRequest request = (VoiceTestResultRequest)sceneReqResp.buildRequest();
        // The constructor's id goes out unchanged as testId.
        request.testId = voiceTestId;
        return sendRequest(sceneReqResp, this);
    }

    @Override
    public int getType() {
        return sceneReqResp.getOP();
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestVoiceTestResultScene errType=%s,errCode=%s", errType, errCode);
        // Nothing is read from the body here; notifying sceneEnd is the only step after logging.
        sceneEnd.end(errType, errCode, errMsg, this);
    }

}
