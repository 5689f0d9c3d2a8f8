/*
 * Hooks the op 323 query into the scene framework, which takes the request from newRequest and the
 * reply parser from newResponse. Both fields are created once with the setup and returned as is on
 * every call, so the request's uploadId, platform and key stay set until they are overwritten.
 */
package com.dorvinia.lizhifm.uploadlibrary.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.request.ThirdUploadQueryRequestPb;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.response.ThirdUploadQueryResponseWrapper;

/**
 * Op 323, the query of a third-party upload's result.
 */
public class ThirdUploadQueryRequestSetup extends BaseSceneReqResp<LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult> {
    /**
     * The one request object that getPayload encodes; values left from an earlier query remain in
     * it until set again.
     */
    private ThirdUploadQueryRequestPb request = new ThirdUploadQueryRequestPb();
    private ThirdUploadQueryResponseWrapper response = new ThirdUploadQueryResponseWrapper();

    @Override
    public int getOP() {
        return 323;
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
    protected ProtoScene<LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult> newResponse() {
        return response;
    }
}
