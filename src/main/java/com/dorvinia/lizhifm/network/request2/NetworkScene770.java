/*
 * Associates UpdatePushTokenRequest with UpdatePushTokenResponse under getOP value 770.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.UpdatePushTokenRequest;
import com.dorvinia.lizhifm.network.response.UpdatePushTokenResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene770 extends BaseSceneReqResp {
    /**
     * Both fields are private and set only at construction, so newRequest and newResponse always
     * return these two objects.
     */
    private UpdatePushTokenRequest request = new UpdatePushTokenRequest();
    private UpdatePushTokenResponse response = new UpdatePushTokenResponse();

    @Override
    public int getOP() {
        return 770;
    }

    @Override
    public String getUri() {
        // Null on every call; nothing in this class builds a URI.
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
