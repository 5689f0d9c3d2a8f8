/*
 * Ties op 26 to one PhoneNumStateRequest and one PhoneNumStateResponse, both created with the
 * instance. newRequest and newResponse return these same objects rather than fresh ones.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.PhoneNumStateRequest;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * Scene for op 26, pairing PhoneNumStateRequest with PhoneNumStateResponse.
 */
public class PhoneNumStateScene extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponsePhoneNumState> {
    private PhoneNumStateRequest request = new PhoneNumStateRequest();
    /**
     * Parses the reply into its inherited response field and returns the rcode, or -1 when the
     * bytes do not parse.
     */
    private PhoneNumStateResponse response = new PhoneNumStateResponse();

    @Override
    public int getOP() {
        return 26;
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
    protected ProtoScene<LZUserCommonPtlbuf.ResponsePhoneNumState> newResponse() {
        return this.response;
    }

    /**
     * Overrides the inherited flag with 1; of the scenes shown, only this one overrides
     * reqRespFlag.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
