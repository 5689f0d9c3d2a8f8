/*
 * Serializes an edit of a qun's name and description. The qun id is always sent, and each text
 * field only when it is non-null.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class UpdateQunInfoRequest extends BaseRequest {
    public long qunId;
    public String name;
    public String description;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestUpdateQunInfo.Builder results = LZSNSBusinessPtlbuf.RequestUpdateQunInfo.newBuilder();
        results.setQunId(this.qunId);
        // Because null fields are skipped, a caller can send just one of name or description. An
        // empty string is still sent, since only null is checked.
        if (null != this.name) {
            results.setName(this.name);
        }
        if (null != this.description) {
            results.setDescription(this.description);
        }
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
