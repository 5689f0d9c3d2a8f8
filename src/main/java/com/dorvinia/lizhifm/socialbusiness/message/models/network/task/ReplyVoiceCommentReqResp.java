/*
 * Pairs a ReplyVoiceCommentRequest, which uses the podcast protobuf, with its response. Both
 * objects are made once in the constructor, and the factory methods return them, so the reply
 * fields set on that request are what goes out.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class ReplyVoiceCommentReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.ReplyVoiceCommentRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.ReplyVoiceCommentResponse response;

    public ReplyVoiceCommentReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.ReplyVoiceCommentRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.ReplyVoiceCommentResponse();
    }

    /**
     * Fixed operation code, far from the 1536 to 1556 range of the qun pairs and distinct from all
     * of them.
     */
    @Override
    public int getOP() {
        return 5662;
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
     * Returns 0, like the CreateQun and GetFollowUsersDoingThing pairs.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
