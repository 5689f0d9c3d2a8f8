package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindCheckResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PhoneNoPlatformBindCheckRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Registers the phone and platform binding check request and response under op 7188 with flag 1
 * for the BaseSceneReqResp flow. getUri returns null here, as in the other scenes.
 */
public class PhoneNoPlatformBindCheckScene extends BaseSceneReqResp {
    /**
     * Allocated with the scene and never reassigned, so newRequest and newResponse always yield
     * these same two objects.
     */
    private PhoneNoPlatformBindCheckRequest request = new PhoneNoPlatformBindCheckRequest();
    private PhoneNoPlatformBindCheckResponse response = new PhoneNoPlatformBindCheckResponse();

    @Override
    public int getOP() {
        return 7188;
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
        return response;
    }
}
