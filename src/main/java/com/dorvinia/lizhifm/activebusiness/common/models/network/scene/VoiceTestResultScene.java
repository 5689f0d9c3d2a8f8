/*
 * Tells the network base how to run the voice test result exchange: its op, its flag and no URI,
 * with one request and one response object made along with the scene.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestResultResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestResultRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Op holder for the voice test result request (op 7171); the scene sets testId on the request.
 */
public class VoiceTestResultScene extends BaseSceneReqResp {

    /**
     * Made once per scene; newRequest returns this same object on every call, so values set on it
     * stay for the scene's life.
     */
    private VoiceTestResultRequest request = new VoiceTestResultRequest();
    private VoiceTestResultResponse response = new VoiceTestResultResponse();

    @Override
    public int getOP() {
        return 7171;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        // Returns the field rather than a fresh object, so every call gets the same response.
        return response;
    }
}
