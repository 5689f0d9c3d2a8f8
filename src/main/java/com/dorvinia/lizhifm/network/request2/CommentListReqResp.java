/*
 * Binds op 148 to a comment-list request body and a CommentListResponse parser. Each is created
 * once with the instance and handed back by newRequest and newResponse. The request is public so a
 * caller can set its fields before the scene goes out.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.CommentListRequest;
import com.dorvinia.lizhifm.network.response.CommentListResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * A page of comments of a target. The tree names no op for it; 148 is this schema's own number.
 */
public class CommentListReqResp extends BaseSceneReqResp<LZSocialSendMsgPtlbuf.ResponseGeneralComments> {

    public static final int OP = 148;

    /**
     * Public so callers fill in the query on this very object, which newRequest returns unchanged.
     */
    public CommentListRequest req = new CommentListRequest();
    private CommentListResponse resp = new CommentListResponse();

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
        return req;
    }

    @Override
    protected ProtoScene<LZSocialSendMsgPtlbuf.ResponseGeneralComments> newResponse() {
        return resp;
    }
}
