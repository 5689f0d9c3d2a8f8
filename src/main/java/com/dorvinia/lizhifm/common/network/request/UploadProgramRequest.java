package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.common.network.body.UploadProgramRequestBody;
import com.dorvinia.lizhifm.common.network.response.UploadProgramResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

/**
 * The upload-program op (5763; the tree names no number for it): announces a program upload and
 * gets its upload id, or publishes a finished one.
 */
public class UploadProgramRequest extends BaseSceneReqResp<LZRadioOptionsPtlbuf.ResponseUploadProgram> {

    private UploadProgramRequestBody body = new UploadProgramRequestBody();
    private UploadProgramResponse response = new UploadProgramResponse();

    @Override
    public int getOP() {
        return 5763;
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
    protected ProtoScene<LZRadioOptionsPtlbuf.ResponseUploadProgram> newResponse() {
        return response;
    }
}
