/*
 * Ties the share-state op to one ShareStateRequestBody and one ShareStateResponse, both kept for
 * the object's whole life. newRequest and newResponse hand back those same two instances on every
 * call. Whatever a caller writes into the body is therefore what gets serialized, and the parsed
 * reply is read back from the same response object.
 */
package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.common.network.body.ShareStateRequestBody;
import com.dorvinia.lizhifm.common.network.response.ShareStateResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * The share-state op (5760; the tree names no number for it): tells the server a share went out.
 */
public class ShareStateRequest extends BaseSceneReqResp<LZActiveBusinessPtlbuf.ResponseShareState> {

    /**
     * Made once per request object, so sending the same object again reuses this body with
     * whatever fields it still holds.
     */
    private ShareStateRequestBody body = new ShareStateRequestBody();
    private ShareStateResponse response = new ShareStateResponse();

    @Override
    public int getOP() {
        return 5760;
    }

    @Override
    public String getUri() {
        // Returns null, so getOP is the only addressing this class supplies.
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZActiveBusinessPtlbuf.ResponseShareState> newResponse() {
        return response;
    }
}
