/*
 * The op 381 scene pairs the op number with a PkOperationRequest and a LiveResponse for
 * ResponsePKOperation. The type, PK id and operation are fixed at construction, while a receiver
 * may be added later. Its fill copies all of these onto the request, with the receiver's live id
 * standing in for the receiver.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.scenes;

import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveNetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveReqResp;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.network.requests.PkOperationRequest;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

/**
 * Op 381: an operation (1 release, 2 invite, 3 cancel) on a PK; an invite also names the live of
 * the PK's first receiver, which makes a new PK (pkId 0) with that live.
 */
public class PkOperationScene extends LiveNetScene<LZLivePtlbuf.ResponsePKOperation> {

    private final int type;
    private final long pkId;
    private final int operation;
    /**
     * Unlike the other fields it is optional and can be changed: it starts null and is read only
     * in fill.
     */
    private PkUser receiver;

    public PkOperationScene(int type, long pkId, int operation) {
        super(new LiveReqResp<LZLivePtlbuf.ResponsePKOperation>(381, new PkOperationRequest(),
                new LiveResponse<LZLivePtlbuf.ResponsePKOperation>(LZLivePtlbuf.ResponsePKOperation.parser())));
        this.type = type;
        this.pkId = pkId;
        this.operation = operation;
    }

    /**
     * Must be called before fill runs, or the request's liveId goes out as 0.
     */
    public void setReceiver(PkUser receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void fill(BaseRequest request) {
        PkOperationRequest r = (PkOperationRequest) request;
        r.type = type;
        r.pkId = pkId;
        r.operation = operation;
        // Without a receiver, liveId is 0; with a receiver whose liveId is 123, for example an
        // invite, 123 is sent.
        r.liveId = receiver != null ? receiver.liveId : 0;
    }
}
