/*
 * Pairs a GetConversationListActivityRequest with its response. The request carries no fields of
 * its own, so the only per-exchange state is the response object made in the constructor, and the
 * factory methods return it.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetConversationListActivityReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetConversationListActivityRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetConversationListActivityResponse response;

    public GetConversationListActivityReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetConversationListActivityRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetConversationListActivityResponse();
    }

    /**
     * Fixed operation code, distinct from the other pairs in this package.
     */
    @Override
    public int getOP() {
        return 1555;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Hands back the instance from the constructor rather than building one, so every call sees
     * the same object.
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
