/*
 * Builds the request body for one user's current activity from userId, which the caller sets
 * first, and the common head, serialized as protobuf bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetUserDoingThingsRequest extends BaseRequest {
    /**
     * Read when getPayload runs; if never set, 0 is sent.
     */
    public long userId;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetUserDoingThings.Builder results = LZSNSBusinessPtlbuf.RequestGetUserDoingThings.newBuilder();
        results.setUserId(this.userId);
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
