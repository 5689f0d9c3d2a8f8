/*
 * Sends op 128 with a SyncRequest and reads the reply into a SyncNetSceneResponse. That response
 * may be one handed in by the caller rather than one made here.
 */
package com.dorvinia.lizhifm.common.network.reqresp;

import com.dorvinia.lizhifm.common.network.request.SyncRequest;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

/**
 * Op 128, account sync. Built on a pushed reply, it hands that reply out as its response.
 */
public class SyncReqResp extends BaseSceneReqResp<LZUserSyncPtlbuf.ResponseNetSceneSync> {

    private SyncRequest request = new SyncRequest();
    private SyncNetSceneResponse response;

    public SyncReqResp() {
        // The no-argument form starts with an empty response of its own.
        this(new SyncNetSceneResponse());
    }

    public SyncReqResp(SyncNetSceneResponse pushed) {
        // A null argument falls back to a new response, so newResponse never returns null.
        this.response = pushed != null ? pushed : new SyncNetSceneResponse();
    }

    @Override
    public int getOP() {
        return 128;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZUserSyncPtlbuf.ResponseNetSceneSync> newResponse() {
        return response;
    }
}
