/*
 * Binds the login request builder and the login response parser to operation code 0x01, with no
 * URI. The base class gets them through newRequest and newResponse.
 */
package com.dorvinia.lizhifm.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LoginScene extends BaseSceneReqResp<LZUserCommonPtlbuf.ResponseLogin> {
    private LoginRequest request = new LoginRequest();
    /**
     * One parser instance is made per scene and returned by each call to newResponse.
     */
    private com.dorvinia.lizhifm.network.scene.protocol.LoginScene parser = new com.dorvinia.lizhifm.network.scene.protocol.LoginScene();

    @Override
    public int getOP() {
        return 0x01;
    }

    @Override
    public String getUri() {
        // No URI is provided, so the operation code is the only identifier this class supplies.
        return null;
    }


    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZUserCommonPtlbuf.ResponseLogin> newResponse() {
        return parser;
    }
}
