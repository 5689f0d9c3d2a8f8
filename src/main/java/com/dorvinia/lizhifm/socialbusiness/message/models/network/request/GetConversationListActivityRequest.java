/*
 * Builds a RequestGetConversationListActivity payload holding only the head, so an instance needs
 * no setup before getPayload, and each call returns a freshly encoded byte array.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetConversationListActivityRequest extends BaseRequest {

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetConversationListActivity.Builder results = LZSNSBusinessPtlbuf.RequestGetConversationListActivity.newBuilder();
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
