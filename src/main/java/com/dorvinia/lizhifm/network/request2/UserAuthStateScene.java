/*
 * Maps UserAuthStateRequest and UserAuthStateResponse to getOP value 5141 with reqRespFlag 0, and
 * exposes the response's inner ResponseUserAuthState through getUserAuthState.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserAuthStateScene extends BaseSceneReqResp {
    /**
     * Package-private, so classes in this package can read or replace it; newRequest returns
     * whatever it holds at call time.
     */
    com.dorvinia.lizhifm.network.request.UserAuthStateRequest request = new com.dorvinia.lizhifm.network.request.UserAuthStateRequest();
    com.dorvinia.lizhifm.network.response.UserAuthStateResponse response = new com.dorvinia.lizhifm.network.response.UserAuthStateResponse();

    @Override
    protected BaseRequest newRequest() {
        return this.request;
    }

    @Override
    protected ProtoScene newResponse() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 5141;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public LZCommonBusinessPtlbuf.ResponseUserAuthState getUserAuthState() {
        // Reads the response object's field directly and returns that reference as is, so the
        // result is whatever the field holds at the moment of the call.
        return this.response.response;
    }
}
