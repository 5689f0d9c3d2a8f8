/*
 * Asks the server for an order's state. The constructor takes the order id, its modify time, the
 * payment type and the client's payment result. startScene writes these onto the request of its
 * OrderQueryReqResp and sends it, and onResponse passes the outcome to sceneEnd without reading
 * the reply.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Asks for the state of an order after the platform payment (op 261).
 */
public class OrderQueryScene extends NetScene implements ResponseHandle {
    /**
     * Public so the parsed reply can be read from it after the scene ends.
     */
    public OrderQueryReqResp reqResp = new OrderQueryReqResp();
    private long orderId;
    private long modifyTime;
    private int payment;
    private int payResult;

    public OrderQueryScene(long orderId, long modifyTime, int payment, int payResult) {
        this.orderId = orderId;
        this.modifyTime = modifyTime;
        this.payment = payment;
        this.payResult = payResult;
    }

    @Override
    public int startScene() {
        // The cast holds because OrderQueryReqResp's newRequest returns an OrderQueryRequest.
        OrderQueryRequest request = (OrderQueryRequest) reqResp.buildRequest();
        request.orderId = orderId;
        request.modifyTime = modifyTime;
        request.payment = payment;
        request.payResult = payResult;
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("OrderQueryScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
