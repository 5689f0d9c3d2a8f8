/*
 * Builds a RequestCreateQun payload that carries only the head from buildHead, so there are no
 * per-call fields to set before sending.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class CreateQunRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestCreateQun.Builder results = LZSNSBusinessPtlbuf.RequestCreateQun.newBuilder();
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
