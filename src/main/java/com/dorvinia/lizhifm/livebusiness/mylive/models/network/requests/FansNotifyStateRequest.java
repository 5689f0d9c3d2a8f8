package com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of op 4657: whether the anchor may notify the fans now.
 */
public class FansNotifyStateRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        return LZLiveBusinessPtlbuf.RequestFansNotifyState.newBuilder().setHead(buildHead()).build().toByteArray();
    }
}
