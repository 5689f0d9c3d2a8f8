package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.basecore.BaseSceneReqResp;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * The pay public-key op. No first-commit file names its number; 258, between buy (257) and order
 * query (261), is this build's choice.
 */
public class PayPublicKeyReqResp extends BaseSceneReqResp<LZPayPtlbuf.ResponsePayPublicKey> {
    public static final int OP = 258;

    private PayPublicKeyRequest request = new PayPublicKeyRequest();
    private PayPublicKeyResponse response = new PayPublicKeyResponse();

    @Override
    public int getOP() {
        return OP;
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
    protected ProtoScene<LZPayPtlbuf.ResponsePayPublicKey> newResponse() {
        return response;
    }
}
