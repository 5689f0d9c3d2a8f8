/*
 * Request and response pair for op 378: an OpenLiveRoomRequest whose payload holds only the head,
 * and an OpenLiveNetSceneResponse to hold the reply. Both objects are created along with the
 * scene, and newRequest and newResponse return those same instances each time, so one scene object
 * carries a single request and its reply.
 */
package com.dorvinia.lizhifm.mine.minorauth.response;

import com.dorvinia.lizhifm.mine.minorauth.network.protocol.OpenLiveNetSceneResponse;
import com.dorvinia.lizhifm.mine.minorauth.request.OpenLiveRoomRequest;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class OpenLiveRoomScene extends BaseSceneReqResp {

    private OpenLiveRoomRequest request = new OpenLiveRoomRequest();
    private OpenLiveNetSceneResponse response = new OpenLiveNetSceneResponse();

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene newResponse() {
        return response;
    }

    @Override
    public int getOP() {
        return 378;
    }

    @Override
    public String getUri()
    {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
