/*
 * Sends a CdnHostListRequest under getOP value 16 and answers through the generic SceneResponse
 * type instead of a dedicated response class.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.CdnHostListRequest;
import com.dorvinia.lizhifm.network.response.SceneResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene16 extends BaseSceneReqResp {
    private CdnHostListRequest request = new CdnHostListRequest();
    /**
     * A plain SceneResponse; callers needing typed reply data must work with this general type,
     * since this class adds no cast or accessor.
     */
    private SceneResponse response = new SceneResponse();

    @Override
    public int getOP() {
        return 16;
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
