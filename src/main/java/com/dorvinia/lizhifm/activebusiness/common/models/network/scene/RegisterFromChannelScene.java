package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.RegisterFromChannelResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.RegisterFromChannelRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Binds the head-only register-from-channel request and its response to op 7177 with flag 0 for
 * the BaseSceneReqResp network flow.
 */
public class RegisterFromChannelScene extends BaseSceneReqResp {

    /**
     * Created once per scene and returned unchanged by newRequest and newResponse on every call,
     * never rebuilt.
     */
    private RegisterFromChannelRequest request = new RegisterFromChannelRequest();
    private RegisterFromChannelResponse response = new RegisterFromChannelResponse();

    @Override
    public int getOP() {
        return 7177;
    }

    @Override
    public int reqRespFlag() {
        return 0;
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
