package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.SystemMsgSwitchResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.SystemMsgSwitchRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Connects the system-message switch request and response to op 7184 with flag 1 for
 * BaseSceneReqResp. The overrides return fixed values and the scene's message objects.
 */
public class SystemMsgSwitchScene extends BaseSceneReqResp {

    /**
     * Allocated with the scene; each newRequest or newResponse call gives back these same
     * instances, so request state persists across calls.
     */
    private SystemMsgSwitchRequest request = new SystemMsgSwitchRequest();
    private SystemMsgSwitchResponse response = new SystemMsgSwitchResponse();

    @Override
    public int getOP() {
        return 7184;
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
