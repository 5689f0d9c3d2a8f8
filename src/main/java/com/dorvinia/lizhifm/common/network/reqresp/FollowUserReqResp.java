/*
 * Binds the follow-user request and its response to op 80 for the base scene class. newRequest and
 * newResponse return the same two objects on every call.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.request.FollowUserRequest;
import com.dorvinia.lizhifm.common.network.response.FollowUserResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Follow or unfollow a user. The tree names no op for it; 80 is this schema's own number.
 */
public class FollowUserReqResp extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseFollowUser> {

    /**
     * Public so that other code can refer to this op number; getOP returns it.
     */
    public static final int OP = 80;

    /**
     * newRequest returns this object, so its operation, userId, flag and content are what goes
     * out.
     */
    private FollowUserRequest request = new FollowUserRequest();
    private FollowUserResponse response = new FollowUserResponse();

    @Override
    public int getOP() {
        return OP;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZCommonBusinessPtlbuf.ResponseFollowUser> newResponse() {
        return response;
    }
}
