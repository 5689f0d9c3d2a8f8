/*
 * Ties StartAppDataRequest and StartAppDataResponse to getOP value 386.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.StartAppDataRequest;
import com.dorvinia.lizhifm.network.response.StartAppDataResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene386 extends BaseSceneReqResp {
    /**
     * Both objects are built when the scene is constructed, so creating the scene already
     * allocates its request and response.
     */
    private StartAppDataRequest request = new StartAppDataRequest();
    private StartAppDataResponse response = new StartAppDataResponse();

    @Override
    public int getOP() {
        return 386;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        // Hands out the existing field instead of a new instance, despite the method's name.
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
