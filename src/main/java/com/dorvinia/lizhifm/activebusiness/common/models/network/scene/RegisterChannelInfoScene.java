package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.RegisterChannelInfoResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.RegisterChannelInfoRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Attaches the channel info registration request and response to op 7173 with flag 1, so this
 * BaseSceneReqResp subclass provides its messages, op and null uri.
 */
public class RegisterChannelInfoScene extends BaseSceneReqResp {

    /**
     * Built once with the scene; newRequest and newResponse return these same instances, so the
     * request's fields stay as last set.
     */
    private RegisterChannelInfoRequest request = new RegisterChannelInfoRequest();
    private RegisterChannelInfoResponse response = new RegisterChannelInfoResponse();

    @Override
    public int getOP() {
        return 7173;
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
