/*
 * Binds ChangePasswordRequest and ChangePasswordResponse to getOP value 81, with reqRespFlag 0
 * rather than the 1 that most scenes here use.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.ChangePasswordRequest;
import com.dorvinia.lizhifm.network.response.ChangePasswordResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene81 extends BaseSceneReqResp {
    /**
     * A single request instance, reused by every newRequest call for this scene.
     */
    private ChangePasswordRequest request = new ChangePasswordRequest();
    private ChangePasswordResponse response = new ChangePasswordResponse();

    @Override
    public int getOP() {
        return 81;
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
        // Returns the field built at construction; nothing resets it between calls.
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
