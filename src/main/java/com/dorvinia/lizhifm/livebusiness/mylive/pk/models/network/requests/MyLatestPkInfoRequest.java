/*
 * Holds the type of op 4610 and turns it, behind the common head, into a protobuf payload.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of op 4610: the anchor's latest PKs.
 */
public class MyLatestPkInfoRequest extends BaseRequest {
    public int type;

    @Override
    public byte[] getPayload() {
        // The type is sent as set; if nothing set it, it goes out as 0.
        return LZLiveBusinessPtlbuf.RequestMyLatestPKInfo.newBuilder().setHead(buildHead()).setType(type)
                .build().toByteArray();
    }
}
