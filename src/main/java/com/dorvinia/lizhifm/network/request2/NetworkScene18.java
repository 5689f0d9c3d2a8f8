/*
 * Binds SetPwdRequest and SetPwdResponse to getOP value 18 and a reqRespFlag of 1.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SetPwdRequest;
import com.dorvinia.lizhifm.network.response.SetPwdResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene18 extends BaseSceneReqResp {
    /**
     * Both fields are created at construction and never reassigned here, so newRequest and
     * newResponse return identical objects on every call.
     */
    private SetPwdRequest request = new SetPwdRequest();
    private SetPwdResponse response = new SetPwdResponse();

    @Override
    public int getOP() {
        return 18;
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
        // Constant 1, independent of the request contents.
        return 1;
    }
}
