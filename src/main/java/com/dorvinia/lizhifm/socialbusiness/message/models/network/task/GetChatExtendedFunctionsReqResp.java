/*
 * Pairs a GetChatExtendedFunctionsRequest with its response for the scene base class. The
 * constructor builds both, and newRequest and newResponse return them unchanged, so fields set on
 * that request object are what getPayload encodes.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetChatExtendedFunctionsReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetChatExtendedFunctionsRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetChatExtendedFunctionsResponse response;

    public GetChatExtendedFunctionsReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetChatExtendedFunctionsRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetChatExtendedFunctionsResponse();
    }

    /**
     * Fixed operation code; no other pair in this package uses it.
     */
    @Override
    public int getOP() {
        return 1556;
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
     * The same response object comes back on every call, so whatever the base class parses into it
     * stays on this instance.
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
