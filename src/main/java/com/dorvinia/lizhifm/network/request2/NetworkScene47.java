/*
 * Binds SyncProgramsRequest and SyncProgramsResponse to getOP value 47; reqRespFlag is declared
 * first, though the order of overrides changes nothing.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.SyncProgramsRequest;
import com.dorvinia.lizhifm.network.response.SyncProgramsResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene47 extends BaseSceneReqResp {
    /**
     * Created once and returned by newRequest on each call, so settings made on it persist across
     * repeated calls on one scene.
     */
    private SyncProgramsRequest request = new SyncProgramsRequest();
    private SyncProgramsResponse response = new SyncProgramsResponse();

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public int getOP() {
        return 47;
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
}
