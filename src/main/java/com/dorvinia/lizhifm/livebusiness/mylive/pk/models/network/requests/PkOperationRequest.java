package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Request of op 381: an operation on a PK; an invite of a new PK (pkId 0) names the live invited.
 */
public class PkOperationRequest extends BaseRequest {
    public int type;
    public long pkId;
    public int operation;
    public long liveId;

    @Override
    public byte[] getPayload() {
        return LZLivePtlbuf.RequestPKOperation.newBuilder().setHead(buildHead()).setType(type)
                .setPkId(pkId).setOperation(operation).setLiveId(liveId).build().toByteArray();
    }
}
