/*
 * Serializes an order query: the head plus the four fields the scene copied in.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Request of op 261.
 */
public class OrderQueryRequest extends BaseRequest {
    public long orderId;
    public long modifyTime;
    public int payment;
    public int payResult;

    @Override
    public byte[] getPayload() {
        LZPayPtlbuf.RequestOrderQuery.Builder builder = LZPayPtlbuf.RequestOrderQuery.newBuilder();
        builder.setHead(buildHead());
        // All four fields are set unconditionally, so a field left unset goes out as 0, not as
        // absent.
        builder.setOrderId(orderId);
        builder.setModifyTime(modifyTime);
        builder.setPayment(payment);
        builder.setPayResult(payResult);
        return builder.build().toByteArray();
    }
}
