/*
 * Pairs a JoinOrExitQunRequest with its response. Both are made in the constructor and returned
 * unchanged by the factory methods, so the action and qunId set on that request decide what is
 * sent.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class JoinOrExitQunReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.JoinOrExitQunRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.JoinOrExitQunResponse response;

    public JoinOrExitQunReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.JoinOrExitQunRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.JoinOrExitQunResponse();
    }

    /**
     * Fixed operation code, different from every other pair in this package.
     */
    @Override
    public int getOP() {
        return 1539;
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
     * Returns the one response object made in the constructor on every call.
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
