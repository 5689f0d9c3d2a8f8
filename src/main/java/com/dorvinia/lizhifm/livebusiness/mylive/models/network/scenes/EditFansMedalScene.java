/*
 * The op 4660 scene reuses FansMedalsRequest, which builds its edit-medal message whenever its
 * name is not null, and fill hands it the name given at construction.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests.FansMedalsRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4660: names the anchor's fans medal.
 */
public class EditFansMedalScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseEditFansMedal> {

    private final String name;

    public EditFansMedalScene(String name) {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseEditFansMedal>(4660, new FansMedalsRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseEditFansMedal>(LZLiveBusinessPtlbuf.ResponseEditFansMedal.parser())));
        this.name = name;
    }

    /**
     * The rename message is picked only when name is not null; with a null name, FansMedalsRequest
     * builds its medal-list message instead, while the scene keeps op 4660.
     */
    @Override
    protected void fill(BaseRequest request) {
        ((FansMedalsRequest) request).name = name;
    }
}
