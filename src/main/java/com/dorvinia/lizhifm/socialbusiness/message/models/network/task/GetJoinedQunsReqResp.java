/*
 * Pairs a GetJoinedQunsRequest with its response. The constructor creates both, and newRequest and
 * newResponse keep returning them, so one instance serves one page fetch with the cursor set on
 * that request.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetJoinedQunsReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetJoinedQunsRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetJoinedQunsResponse response;

    public GetJoinedQunsReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetJoinedQunsRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetJoinedQunsResponse();
    }

    /**
     * Fixed operation code, not shared with any other pair in this package.
     */
    @Override
    public int getOP() {
        return 1541;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Each call returns the same request object made in the constructor.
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
