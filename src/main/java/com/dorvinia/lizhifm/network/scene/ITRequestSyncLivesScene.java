/*
 * Copies the live ids and sync type into the op 369 request when the scene starts, sends it
 * through the request's own op holder, and passes the end on without reading the reply.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene369;

import java.util.List;

/**
 * Op 369: asks the server to sync the given lives (syncType says which kind of sync).
 */
public class ITRequestSyncLivesScene extends NetScene implements ResponseHandle {
    /**
     * Each scene owns its op holder: startScene fills this holder's request, and getType reads the
     * op from it.
     */
    public NetworkScene369 request = new NetworkScene369();
    private final List<Long> liveIds;
    private final int syncType;

    public ITRequestSyncLivesScene(List<Long> liveIds, int syncType) {
        this.liveIds = liveIds;
        this.syncType = syncType;
    }

    @Override
    public int startScene() {
        SyncLivesRequest body = (SyncLivesRequest) request.buildRequest();
        // The caller's list is assigned, not copied, so the list object the caller passed is the
        // one placed on the request.
        body.liveIds = liveIds;
        body.syncType = syncType;
        return sendRequest(request, this);
    }

    @Override
    public int getType() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // The reply is not read here, so listeners get the transport errType and errCode as given.
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
