/*
 * Ties op 390 to one H5ParamsRequest and one H5ParamsResponse, both made with the instance.
 * newRequest and newResponse return these same objects on every call, so a second call sees the
 * state the first one left.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.H5ParamsRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Scene for op 390, pairing H5ParamsRequest with its reply. One body and one response per instance.
 */
public class H5ParamsReqResp extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseH5Params> {

    private H5ParamsRequest request = new H5ParamsRequest();
    /**
     * Typed as ProtoScene but built as H5ParamsResponse, which also keeps the parsed message in
     * its own h5ParamsResp field.
     */
    private ProtoScene<LZUserCommonPtlbuf.ResponseH5Params> response = new com.dorvinia.lizhifm.network.response.H5ParamsResponse();

    @Override
    public int getOP() {
        return 390;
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
    protected ProtoScene<LZUserCommonPtlbuf.ResponseH5Params> newResponse() {
        return response;
    }
}
