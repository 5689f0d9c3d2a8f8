package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.request.BindPlatformRequest;
import com.dorvinia.lizhifm.common.network.response.BindPlatformResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

/**
 * Op 147, third-party account bind. One request and one response per instance, so the scene fills
 * the request that buildRequest returns and listeners read the response that getResponse returns.
 */
public class BindPlatformReqResp extends BaseSceneReqResp<LZSocialSendMsgPtlbuf.ResponseBindPlatform> {

    private BindPlatformRequest request = new BindPlatformRequest();
    private BindPlatformResponse response = new BindPlatformResponse();

    @Override
    public int getOP() {
        return 147;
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
    protected ProtoScene<LZSocialSendMsgPtlbuf.ResponseBindPlatform> newResponse() {
        return response;
    }
}
