/*
 * Binds op 261 to a single request object and a single response object, both held for the life of
 * this pairing. getUri returns null, as the other pay ops here do.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Op 261, pairing OrderQueryRequest with OrderQueryResponse.
 */
public class OrderQueryReqResp extends BaseSceneReqResp<LZPayPtlbuf.ResponseOrderQuery> {
    /**
     * newRequest and newResponse return these same two instances on every call, so the request a
     * scene fills is the one that is sent.
     */
    private OrderQueryRequest request = new OrderQueryRequest();
    private OrderQueryResponse response = new OrderQueryResponse();

    @Override
    public int getOP() {
        return 261;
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
    protected ProtoScene<LZPayPtlbuf.ResponseOrderQuery> newResponse() {
        return response;
    }
}
