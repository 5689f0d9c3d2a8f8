/*
 * Builds a paged rank query for one prop. propId, rankType, offset and limit are copied onto the
 * builder without checks, so unset fields go out as 0; then the head is added and the message
 * serialized.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class PropFansOfferRanksRequest extends BaseRequest {

  public long propId;
  public int rankType;
  public int offset;
  public int limit;

  @Override
  public byte[] getPayload() {
    LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.Builder builder =
        LZSocialSendMsgPtlbuf.RequestPropFansOfferRanks.newBuilder();
    builder.setPropId(propId);
    builder.setRankType(rankType);
    builder.setOffset(offset);
    builder.setLimit(limit);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
