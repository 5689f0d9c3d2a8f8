/*
 * Maps UploadActivityVoiceRequest and UploadActivityVoiceResponse to getOP value 322, with
 * reqRespFlag 1 and no URI.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.UploadActivityVoiceRequest;
import com.dorvinia.lizhifm.network.response.UploadActivityVoiceResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene322 extends BaseSceneReqResp {
    /**
     * Created with the scene and reused; newRequest returns this object each time instead of
     * building a new one.
     */
    private UploadActivityVoiceRequest request = new UploadActivityVoiceRequest();
    private UploadActivityVoiceResponse response = new UploadActivityVoiceResponse();

    @Override
    public int getOP() {
        return 322;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        // Fixed at 1 regardless of request contents.
        return 1;
    }
}
