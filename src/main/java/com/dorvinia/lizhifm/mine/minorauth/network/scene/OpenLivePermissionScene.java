/*
 * The constructor installs the response holder as the reqResp. startScene sends it with this scene
 * as the handler. onResponse hands the outcome to sceneEnd. getType returns the holder's op, so
 * listeners registered by op match this scene.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.mine.minorauth.response.OpenLivePermissionResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Asks whether the user may open a live room (op 4630); the reply is read from getReqResp().
 */
public class OpenLivePermissionScene extends NetScene<LZLiveBusinessPtlbuf.ResponseOpenLivePermission> implements ResponseHandle {

    public OpenLivePermissionScene() {
        setReqResp(new OpenLivePermissionResponse());
    }

    @Override
    public int startScene() {
        return sendRequest(getReqResp(), this);
    }

    @Override
    public int getType() {
        return getReqResp().getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The error fields pass through unchanged; the reqResp argument is not read, and the reply
        // stays reachable through getReqResp().
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
