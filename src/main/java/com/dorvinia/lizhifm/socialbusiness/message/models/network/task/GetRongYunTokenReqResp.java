/*
 * Pairs a GetRongYunTokenRequest with its response. Both objects are made once in the constructor
 * and returned by the factory methods on every call, so the forceRefresh value on that request is
 * what gets encoded.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetRongYunTokenReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetRongYunTokenRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetRongYunTokenResponse response;

    public GetRongYunTokenReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetRongYunTokenRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetRongYunTokenResponse();
    }

    /**
     * Fixed operation code, distinct from every other pair in this package.
     */
    @Override
    public int getOP() {
        return 1542;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the constructor's instance, not a new one, so its forceRefresh setting carries
     * across calls.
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
