/*
 * Pairs a GetUserInfoForQunRequest with its response. The constructor builds both, and the factory
 * methods return them, so the request's userIds must be filled on that same object before its
 * payload is built.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetUserInfoForQunReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetUserInfoForQunRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetUserInfoForQunResponse response;

    public GetUserInfoForQunReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetUserInfoForQunRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetUserInfoForQunResponse();
    }

    /**
     * Fixed operation code; no other pair here uses it.
     */
    @Override
    public int getOP() {
        return 1543;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Always the same request object, so its userIds list is shared by every caller of this
     * method.
     */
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
        return 1;
    }
}
