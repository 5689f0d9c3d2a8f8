/*
 * Sends one buy. The constructor keeps the order's parameters, and startScene copies them onto the
 * request of its BuyReqResp, adds a newly drawn secret key and sign prefix, and sends it with this
 * scene as the response handler. onResponse passes the outcome to sceneEnd unchanged, and the
 * caller then reads the reply and the key from reqResp.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.security.SecureRandom;
import java.util.List;

/**
 * Sends one buy (op 257). A fresh secret key and sign prefix are drawn for each scene; the reply's
 * pay parameters and sign can only be read with that key.
 */
public class BuyScene extends NetScene implements ResponseHandle {
    /**
     * Public so that, once the scene ends, the sent request (with its clear secretKey) and the
     * parsed reply can be read from it.
     */
    public BuyReqResp reqResp = new BuyReqResp();
    private int payment;
    private List<ProductIdCount> productIdCounts;
    private long receiverId;
    private long orderId;
    private String orderSign;
    private int flag;
    private String extraData;

    public BuyScene(int payment, List<ProductIdCount> productIdCounts, long receiverId, long orderId, String orderSign,
                    int flag, String extraData) {
        this.payment = payment;
        this.productIdCounts = productIdCounts;
        this.receiverId = receiverId;
        this.orderId = orderId;
        this.orderSign = orderSign;
        this.flag = flag;
        this.extraData = extraData;
    }

    @Override
    public int startScene() {
        // The cast holds because BuyReqResp builds its request from a BuyRequest.
        BuyRequest request = (BuyRequest) reqResp.buildRequest();
        request.payment = payment;
        request.productIdCounts = productIdCounts;
        request.receiverId = receiverId;
        request.orderId = orderId;
        request.orderSign = orderSign;
        request.flag = flag;
        request.extraData = extraData;
        // The key and prefix are drawn here, at send time, not in the constructor, so each start
        // gets fresh values. The 16 random bytes become the key as hex text.
        SecureRandom random = new SecureRandom();
        byte[] keyBytes = new byte[16];
        random.nextBytes(keyBytes);
        request.secretKey = DigestUtils.toHex(keyBytes);
        // nextInt(Integer.MAX_VALUE) gives 0 to 2147483646 and is never negative; it is widened
        // into the request's long field.
        request.signPrefix = random.nextInt(Integer.MAX_VALUE);
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("BuyScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        sceneEnd.end(errType, errCode, errMsg, this);
    }
}
