/*
 * Pairs a GetQunInfoRequest with its response. Both live for the life of this instance: the
 * constructor makes them, and the factory methods return them unchanged, so one qunId lookup runs
 * per instance.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetQunInfoReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetQunInfoRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetQunInfoResponse response;

    public GetQunInfoReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetQunInfoRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetQunInfoResponse();
    }

    /**
     * Fixed operation code; every pair here returns a different one.
     */
    @Override
    public int getOP() {
        return 1537;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    /**
     * The response made in the constructor is reused on every call rather than rebuilt.
     */
    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
