/*
 * Pairs a VoiceTestResultRequest with a VoiceTestResultResponse for the network core. It reports
 * operation code 7171 and a request/response flag of 1, and supplies no URI.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.request.VoiceTestResultRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.VoiceTestResultResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class ActiveBusinessReqResp extends BaseSceneReqResp {
    /**
     * Both objects are created once per instance, so every newRequest or newResponse call hands
     * back this same object rather than a fresh one.
     */
    private VoiceTestResultRequest request = new VoiceTestResultRequest();
    private VoiceTestResultResponse response = new VoiceTestResultResponse();

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        return response;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 7171;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
