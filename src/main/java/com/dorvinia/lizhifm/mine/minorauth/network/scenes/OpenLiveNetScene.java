/*
 * One OpenLiveRoomScene object is built with the scene and serves as its reqResp, as what
 * startScene sends, and as the source of its op. onResponse then passes the outcome to sceneEnd.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.mine.minorauth.response.OpenLiveRoomScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Asks to open the user's live room (op 378); the reply is read from request.getResponse().
 */
public class OpenLiveNetScene extends NetScene<LZLivePtlbuf.ResponseOpenLiveRoom> implements ResponseHandle {

    /**
     * Public and created with the scene, so callers can read the reply from it after end() fires.
     */
    public OpenLiveRoomScene request = new OpenLiveRoomScene();

    public OpenLiveNetScene() {
        setReqResp(request);
    }

    @Override
    public int startScene() {
        // The same object that setReqResp received is what gets sent.
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The reqResp argument is not read; the reply stays in the request field.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
