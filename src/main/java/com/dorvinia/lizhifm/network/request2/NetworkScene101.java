/*
 * Ties an UploadAuthRequest and an UploadAuthResponse to getOP value 101; unlike most scenes in
 * this package, it reports a reqRespFlag of 0.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.UploadAuthRequest;
import com.dorvinia.lizhifm.network.response.UploadAuthResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene101 extends BaseSceneReqResp {
    /**
     * The single request object that every newRequest call returns; nothing here replaces it.
     */
    private UploadAuthRequest request = new UploadAuthRequest();
    private UploadAuthResponse response = new UploadAuthResponse();

    @Override
    public int getOP() {
        return 101;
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
        // Returns 0; the value is fixed and never depends on scene state.
        return 0;
    }
}
