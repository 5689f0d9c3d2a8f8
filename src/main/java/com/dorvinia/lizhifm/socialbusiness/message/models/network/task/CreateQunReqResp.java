/*
 * Pairs a CreateQunRequest with its response. Both are created once in the constructor, and the
 * factory methods return those objects on every call, so one instance covers one create exchange.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class CreateQunReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.CreateQunRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.CreateQunResponse response;

    public CreateQunReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.CreateQunRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.CreateQunResponse();
    }

    /**
     * Fixed operation code, distinct from every other pair here.
     */
    @Override
    public int getOP() {
        return 1536;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    /**
     * Returns 0, as do the GetFollowUsersDoingThing and ReplyVoiceComment pairs; most pairs here
     * return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
