/*
 * The op 4610 scene pairs the op number with a MyLatestPkInfoRequest and a LiveResponse for
 * ResponseMyLatestPKInfo, and fill passes on the type given at construction.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests.MyLatestPkInfoRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Op 4610: the anchor's latest PKs.
 */
public class MyLatestPkInfoScene extends LiveNetScene<LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo> {

    /**
     * Fixed at construction and read only by fill, so one scene always asks with the same type.
     */
    private final int type;

    public MyLatestPkInfoScene(int type) {
        super(new LiveReqResp<LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo>(4610, new MyLatestPkInfoRequest(),
                new LiveResponse<LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo>(LZLiveBusinessPtlbuf.ResponseMyLatestPKInfo.parser())));
        this.type = type;
    }

    /**
     * The cast expects the MyLatestPkInfoRequest made above; any other request type throws
     * ClassCastException.
     */
    @Override
    protected void fill(BaseRequest request) {
        ((MyLatestPkInfoRequest) request).type = type;
    }
}
