package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Op 257, pairing BuyRequest with BuyResponse. Both are created with this object, so the request
 * read back after the reply is the one that was sent.
 */
public class BuyReqResp extends BaseSceneReqResp<LZPayPtlbuf.ResponseBuy> {
    private BuyRequest request = new BuyRequest();
    private BuyResponse response = new BuyResponse();

    @Override
    public int getOP() {
        return 257;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseRequest newRequest() {
        return request;
    }

    @Override
    protected ProtoScene<LZPayPtlbuf.ResponseBuy> newResponse() {
        return response;
    }
}
