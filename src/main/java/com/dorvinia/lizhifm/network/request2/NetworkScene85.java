/*
 * Couples AddFriendRequest and AddFriendResponse with getOP value 85 and a reqRespFlag of 0.
 */
package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.request.AddFriendRequest;
import com.dorvinia.lizhifm.network.response.AddFriendResponse;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class NetworkScene85 extends BaseSceneReqResp {
    /**
     * Created once per scene; newRequest and newResponse hand out these same two objects each
     * time, so one scene object serves one request and response pair.
     */
    private AddFriendRequest request = new AddFriendRequest();
    private AddFriendResponse response = new AddFriendResponse();

    @Override
    public int getOP() {
        return 85;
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
        return 0;
    }
}
