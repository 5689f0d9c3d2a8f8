/*
 * Connects the phone-binding request and response to op 98 with flag 1 for the BaseSceneReqResp
 * flow. Its op code is far below the 7000-range codes used by the other scenes.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.BindPhoneNumberResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.BindPhoneNumberRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class BindPhoneNumberScene extends BaseSceneReqResp {
    /**
     * Kept for the scene's lifetime; newRequest and newResponse return these instances rather than
     * building new ones, so state set on them is reused.
     */
    private BindPhoneNumberRequest request = new BindPhoneNumberRequest();
    private BindPhoneNumberResponse response = new BindPhoneNumberResponse();

    @Override
    public int getOP() {
        return 98;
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
