/*
 * Serializes a paged request for joined quns, sending the cursor and the head.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetJoinedQunsRequest extends BaseRequest {
    /**
     * 翻页游标
     */
    public String cursor;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetJoinedQuns.Builder results = LZSNSBusinessPtlbuf.RequestGetJoinedQuns.newBuilder();
        // Unlike the other cursor requests, a null cursor is replaced by an empty string instead
        // of being skipped, so the setter never receives null.
        results.setCursor(this.cursor == null ? "" : this.cursor);
        results.setHead(this.buildHead());
        return results.build().toByteArray();
    }
}
