/*
 * Pairs UploadMinorAuthRequest with UploadMinorAuthNetSceneResponse under op 4628, the op
 * UploadMinorAuthModel registers for. The constructor creates both objects once, and newRequest
 * and newResponse keep returning them. buildResponse, getResponse and getResponseData all read
 * from the same response object.
 */
package com.dorvinia.lizhifm.mine.minorauth.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sences.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.PayloadParser;
import com.dorvinia.lizhifm.mine.minorauth.network.protocol.UploadMinorAuthNetSceneResponse;
import com.dorvinia.lizhifm.mine.minorauth.request.UploadMinorAuthRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class UploadMinorAuthResponse extends BaseSceneReqResp implements IBaseLiveResponse {

    private UploadMinorAuthRequest request;
    private UploadMinorAuthNetSceneResponse response;

    public UploadMinorAuthResponse() {
        request = new UploadMinorAuthRequest();
        response = new UploadMinorAuthNetSceneResponse();
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        return response;
    }

    @Override
    public ProtoScene buildResponse() {
        // Delegates to getResponseBean, which calls the base implementation, so this override does
        // not call itself.
        return getResponseBean();
    }

    @Override
    public PayloadParser getResponse() {
        return getResponseBean();
    }

    @Override
    public int getOP() {
        return 4628;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    @Nullable
    public Object getResponseData() {
        return getUploadResponse();
    }


    public UploadMinorAuthNetSceneResponse getResponseBean() {
        // The cast holds only if the base buildResponse yields an UploadMinorAuthNetSceneResponse.
        return ((UploadMinorAuthNetSceneResponse) super.buildResponse());
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseUploadMinorAuth getUploadResponse() {
        return response.pbResponse;
    }

}
