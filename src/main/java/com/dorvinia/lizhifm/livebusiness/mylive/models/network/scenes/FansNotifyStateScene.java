/*
 * The op 4657 scene pairs the op number with a FansNotifyStateRequest and a LiveResponse that
 * decodes ResponseFansNotifyState.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests.FansNotifyStateRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4657: whether the anchor may notify the fans now.
 */
public class FansNotifyStateScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseFansNotifyState> {

    public FansNotifyStateScene() {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseFansNotifyState>(4657, new FansNotifyStateRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseFansNotifyState>(LZLiveBusinessPtlbuf.ResponseFansNotifyState.parser())));
    }

    /**
     * Empty on purpose, because FansNotifyStateRequest carries only the common head and has no
     * fields to fill.
     */
    @Override
    protected void fill(BaseRequest request) {
    }
}
