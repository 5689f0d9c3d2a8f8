/*
 * Fetches the pay public key. startScene sends a request that carries only the head, and
 * onResponse stores a usable key in PublicKey.publicKey before it reports the end.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

/**
 * Fetches the server's pay public key and keeps it in PublicKey.publicKey. Only a reply with rcode
 * 0 and a non-empty key replaces the held key.
 */
public class PayPublicKeyScene extends NetScene implements ResponseHandle {
    public PayPublicKeyReqResp reqResp = new PayPublicKeyReqResp();

    @Override
    public int startScene() {
        reqResp.buildRequest();
        return sendRequest(reqResp, this);
    }

    @Override
    public int getType() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("PayPublicKeyScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // The reply is read only when errType is 0 or 4, errCode is under 246 and a packet is
        // present. Any other outcome, a nonzero rcode or an empty key keeps the key already held.
        if ((errType == 0 || errType == 4) && errCode < 246 && packet != null) {
            LZPayPtlbuf.ResponsePayPublicKey resp = ((PayPublicKeyResponse) packet.getResponse()).response;
            if (resp != null && resp.getRcode() == 0 && !StringUtils.isNullOrEmpty(resp.getPublicKey())) {
                PublicKey.publicKey = resp.getPublicKey();
            }
        }
        // The key is stored before the end is reported, so whoever handles the end already sees
        // it. With no sceneEnd set, the key is still stored.
        if (sceneEnd != null) {
            sceneEnd.end(errType, errCode, errMsg, this);
        }
    }
}
