package com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of op 4659 (the anchor's fans medals), or of op 4660 (naming the medal) when name is set.
 */
public class FansMedalsRequest extends BaseRequest {
    public String name;

    @Override
    public byte[] getPayload() {
        if (name != null) {
            return LZLiveBusinessPtlbuf.RequestEditFansMedal.newBuilder().setHead(buildHead()).setName(name).build().toByteArray();
        }
        return LZLiveBusinessPtlbuf.RequestMyFansMedals.newBuilder().setHead(buildHead()).build().toByteArray();
    }
}
