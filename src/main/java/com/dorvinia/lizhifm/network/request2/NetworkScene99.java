/*
 * Pairs UserTargetInfoRequest with UserTargetInfoResponse under getOP value 99.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.UserTargetInfoRequest;
import com.dorvinia.lizhifm.network.response.UserTargetInfoResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene99 extends BaseSceneReqResp {
    /**
     * Typed as BaseRequest and ProtoScene rather than the concrete classes, so code here sees only
     * the base API, and reaching UserTargetInfo members requires a cast.
     */
    private BaseRequest request = new UserTargetInfoRequest();
    private ProtoScene response = new UserTargetInfoResponse();

    @Override
    public int getOP() {
        return 99;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        // Returns the field itself each time, not a new object.
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
