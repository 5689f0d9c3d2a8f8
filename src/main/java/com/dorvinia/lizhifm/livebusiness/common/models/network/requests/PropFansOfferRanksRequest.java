/*
 * Serializes a RequestPropFansOfferRanks payload for one live, with rankType, offset and limit.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.requests;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class PropFansOfferRanksRequest extends BaseRequest{

    public long liveId;
    public int rankType;
    public int offset;
    public int limit;


    /**
     * All four values are set without checks, so an int never assigned goes in as 0; for example,
     * limit is 0 if the caller never sets it.
     */
    @Override
    public byte[] getPayload() {
        LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.Builder builder=LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.newBuilder();
        builder.setLiveId(liveId);
        builder.setRankType(rankType);
        builder.setOffset(offset);
        builder.setLimit(limit);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }
}
