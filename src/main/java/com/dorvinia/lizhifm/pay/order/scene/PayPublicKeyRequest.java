package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Request of the pay public-key op; it carries only the head.
 */
public class PayPublicKeyRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZPayPtlbuf.RequestPayPublicKey.Builder builder = LZPayPtlbuf.RequestPayPublicKey.newBuilder();
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
