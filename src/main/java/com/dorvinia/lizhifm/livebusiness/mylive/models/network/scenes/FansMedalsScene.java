/*
 * The op 4659 scene pairs the op number with a FansMedalsRequest and a LiveResponse that decodes
 * ResponseMyFansMedals.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests.FansMedalsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4659: the anchor's fans medals.
 */
public class FansMedalsScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseMyFansMedals> {

    public FansMedalsScene() {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseMyFansMedals>(4659, new FansMedalsRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseMyFansMedals>(LZLiveBusinessPtlbuf.ResponseMyFansMedals.parser())));
    }

    /**
     * Nothing is copied: the request's name stays null, and that is what makes FansMedalsRequest
     * build the medal-list message instead of the rename.
     */
    @Override
    protected void fill(BaseRequest request) {
    }
}
