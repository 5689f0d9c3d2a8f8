/*
 * Binds a RegisterRequest and a RegisterResponse to getOP value 0, handing the base scene the same
 * two objects whenever it asks for them.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.response.RegisterResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene0 extends BaseSceneReqResp {
    /**
     * Reused for the scene's lifetime, so state set on it stays on the object that newRequest
     * returns.
     */
    private RegisterRequest request = new RegisterRequest();
    private RegisterResponse response = new RegisterResponse();

    @Override
    public int getOP() {
        return 0;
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
        return 1;
    }
}
