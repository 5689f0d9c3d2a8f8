package com.dorvinia.lizhifm.uploadlibrary.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.request.AsyncUploadRequestPb;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.response.AsyncUploadResponseWrapper;

/**
 * Op 320, the chunked upload. One request object is kept for all rounds of a scene, so the scene
 * fills it afresh before each dispatch.
 */
public class AsyncUploadRequestSetup extends BaseSceneReqResp<LZAsyncUploadPtlbuf.ResponseAsyncUpload> {
    private AsyncUploadRequestPb request = new AsyncUploadRequestPb();
    private AsyncUploadResponseWrapper response = new AsyncUploadResponseWrapper();

    @Override
    public int getOP() {
        return 320;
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
    protected ProtoScene<LZAsyncUploadPtlbuf.ResponseAsyncUpload> newResponse() {
        return response;
    }
}
