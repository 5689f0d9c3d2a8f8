/*
 * Pairs a PreviewImageRequest with its response. The constructor creates both, and newRequest and
 * newResponse return them on every call, so the url must be set on that request before the payload
 * is built.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.task;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;

public class PreviewImageReqResp extends BaseSceneReqResp {
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.request.PreviewImageRequest request;
    private com.dorvinia.lizhifm.socialbusiness.message.models.network.response.PreviewImageResponse response;

    public PreviewImageReqResp() {
        this.request = new com.dorvinia.lizhifm.socialbusiness.message.models.network.request.PreviewImageRequest();
        this.response = new com.dorvinia.lizhifm.socialbusiness.message.models.network.response.PreviewImageResponse();
    }

    /**
     * Fixed operation code; each pair here returns its own value.
     */
    @Override
    public int getOP() {
        return 1552;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Returns the constructor's instance rather than a fresh one.
     */
    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
