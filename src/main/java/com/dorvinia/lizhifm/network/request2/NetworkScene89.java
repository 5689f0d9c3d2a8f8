/*
 * Ties UploadGalleryImageRequest and UploadGalleryImageResponse to getOP value 89, with
 * reqRespFlag 0 and a null URI.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.UploadGalleryImageRequest;
import com.dorvinia.lizhifm.network.response.UploadGalleryImageResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene89 extends BaseSceneReqResp {
    /**
     * Allocated when the scene is constructed and never reassigned here, so every newRequest call
     * returns this exact object.
     */
    private UploadGalleryImageRequest request = new UploadGalleryImageRequest();
    private UploadGalleryImageResponse response = new UploadGalleryImageResponse();

    @Override
    public int getOP() {
        return 89;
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

    @Override
    public int reqRespFlag() {
        // Constant 0, unaffected by any field of the scene.
        return 0;
    }
}
