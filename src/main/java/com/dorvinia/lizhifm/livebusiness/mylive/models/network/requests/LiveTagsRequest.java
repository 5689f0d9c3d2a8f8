package com.dorvinia.lizhifm.livebusiness.mylive.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * Request of op 4658: the live tags, choosing selectTagId when it is not 0.
 */
public class LiveTagsRequest extends BaseRequest {
    public long selectTagId;

    @Override
    public byte[] getPayload() {
        return LZLiveBusinessPtlbuf.RequestLiveTags.newBuilder().setHead(buildHead()).setSelectTagId(selectTagId)
                .build().toByteArray();
    }
}
