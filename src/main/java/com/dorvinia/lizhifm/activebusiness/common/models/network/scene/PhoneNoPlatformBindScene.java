package com.dorvinia.lizhifm.activebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.request.PhoneNoPlatformBindRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

/**
 * Pairs the phone and platform binding request and response with op 7187 and flag 1 for
 * BaseSceneReqResp. The overrides return these objects, a fixed op and a null uri.
 */
public class PhoneNoPlatformBindScene extends BaseSceneReqResp {
    /**
     * Created once per scene; repeated newRequest or newResponse calls return these exact
     * instances, so values set on the request persist.
     */
    private PhoneNoPlatformBindRequest request = new PhoneNoPlatformBindRequest();
    private PhoneNoPlatformBindResponse response = new PhoneNoPlatformBindResponse();

    @Override
    public int getOP() {
        return 7187;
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
