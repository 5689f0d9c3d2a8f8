package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.common.network.body.RelatedUserListRequestBody;
import com.dorvinia.lizhifm.common.network.response.RelatedUserListResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Op 5139, related user list. One body and one response per instance, so the scene fills the
 * body that buildRequest returns and reads the response that getResponse returns.
 */
public class RelatedUserListRequest extends BaseSceneReqResp<LZCommonBusinessPtlbuf.ResponseRelatedUserList> {

    private RelatedUserListRequestBody body = new RelatedUserListRequestBody();
    private RelatedUserListResponse response = new RelatedUserListResponse();

    @Override
    public int getOP() {
        return 5139;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return body;
    }

    @Override
    protected ProtoScene<LZCommonBusinessPtlbuf.ResponseRelatedUserList> newResponse() {
        return response;
    }
}
