/*
 * Serializes a paged request for what followed users are doing, sending type, the cursor when
 * present, and the head.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.request;

import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;

public class GetFollowUsersDoingThingRequest extends BaseRequest {
    /**
     * 翻页游标
     */
    public String cursor;
    public int type;

    @Override
    public byte[] getPayload() {
        LZSNSBusinessPtlbuf.RequestGetFollowUsersDoingThing.Builder results = LZSNSBusinessPtlbuf.RequestGetFollowUsersDoingThing.newBuilder();
        results.setType(this.type);
        // A null cursor is skipped rather than set, because protobuf string setters throw on null.
        if(this.cursor!=null){
            results.setCursor(this.cursor);
        }
        results.setHead(buildHead());
        return results.build().toByteArray();
    }
}
