/*
 * Pairs a GetFollowUsersDoingThingRequest with its response. Both are built once in the
 * constructor and returned by the factory methods, so the cursor and type on that one request
 * object decide the page fetched.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class GetFollowUsersDoingThingReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetFollowUsersDoingThingRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetFollowUsersDoingThingResponse response;

    public GetFollowUsersDoingThingReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.GetFollowUsersDoingThingRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.GetFollowUsersDoingThingResponse();
    }

    /**
     * Fixed operation code; each pair here uses its own value.
     */
    @Override
    public int getOP() {
        return 1554;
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
     * Returns 0, unlike most pairs here, which return 1; CreateQun and ReplyVoiceComment also
     * return 0.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
