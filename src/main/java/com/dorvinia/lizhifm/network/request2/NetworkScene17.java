/*
 * Couples AppConfigRequest with AppConfigResponse under getOP value 17, returning the same request
 * and response objects for the scene's lifetime.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.AppConfigRequest;
import com.dorvinia.lizhifm.network.response.AppConfigResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene17 extends BaseSceneReqResp {
    private AppConfigRequest request = new AppConfigRequest();
    /**
     * newResponse hands out this one instance on each call, so repeated calls share any state it
     * holds.
     */
    private AppConfigResponse response = new AppConfigResponse();

    @Override
    public int getOP() {
        return 17;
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
