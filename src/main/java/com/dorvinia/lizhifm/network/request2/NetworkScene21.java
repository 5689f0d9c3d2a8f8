/*
 * Links ServerConfigRequest and ServerConfigResponse to getOP value 21, supplying no URI and a
 * reqRespFlag of 1.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.ServerConfigRequest;
import com.dorvinia.lizhifm.network.response.ServerConfigResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene21 extends BaseSceneReqResp {
    /**
     * Created once per scene instance; a fresh request object needs a new scene, since newRequest
     * never builds one.
     */
    private ServerConfigRequest request = new ServerConfigRequest();
    private ServerConfigResponse response = new ServerConfigResponse();

    @Override
    public int getOP() {
        return 21;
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
        // Returns the existing field rather than constructing a response.
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
