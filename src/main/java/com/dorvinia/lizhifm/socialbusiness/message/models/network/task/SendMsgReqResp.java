/*
 * Pairs a SendMsgRequest with a response taken from the network.response package rather than this
 * module's response package. Both are made in the constructor and returned by the factory methods,
 * and reqRespFlag is inherited rather than overridden here.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class SendMsgReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.SendMsgRequest request;
    private com.dorvinia.lizhifm.network.response.SendMsgResponse response;

    public SendMsgReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.SendMsgRequest();
        this.response = new com.dorvinia.lizhifm.network.response.SendMsgResponse();
    }

    /**
     * Fixed operation code, distinct from every other pair in this package.
     */
    @Override
    public int getOP() {
        return 192;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * The same request is returned each time, so the receiver that getPayload writes back stays on
     * it.
     */
    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }
}
