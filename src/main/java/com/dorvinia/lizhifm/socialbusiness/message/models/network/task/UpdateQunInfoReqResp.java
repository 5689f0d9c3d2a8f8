/*
 * Pairs an UpdateQunInfoRequest with its response. The constructor creates both, and the factory
 * methods return them on every call, so the name and description left null on that request are
 * simply not sent.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class UpdateQunInfoReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.UpdateQunInfoRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.UpdateQunInfoResponse response;

    public UpdateQunInfoReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.UpdateQunInfoRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.UpdateQunInfoResponse();
    }

    /**
     * Fixed operation code; no other pair in this package shares it.
     */
    @Override
    public int getOP() {
        return 1540;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the single request made in the constructor, not a new one per call.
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
