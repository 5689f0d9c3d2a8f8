/*
 * Binds AdResultDataRequest and AdResultDataResponse to getOP value 384, returning the same pair
 * of objects each time the base scene asks.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.AdResultDataRequest;
import com.dorvinia.lizhifm.network.response.AdResultDataResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene384 extends BaseSceneReqResp {
    /**
     * Private and assigned only here, so other classes cannot swap the request that newRequest
     * returns.
     */
    private AdResultDataRequest request = new AdResultDataRequest();
    private AdResultDataResponse response = new AdResultDataResponse();

    @Override
    public int getOP() {
        return 384;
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
