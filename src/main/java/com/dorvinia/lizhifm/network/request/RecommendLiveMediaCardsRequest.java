/*
 * Encodes a request for recommended live media cards, pairing a paging cursor and page size with
 * card type, live id, scene type and an optional tag. The numeric fields are always set, and the
 * two strings only when non-empty.
 */
package com.dorvinia.lizhifm.network.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class RecommendLiveMediaCardsRequest extends BaseRequest {

  public String cursor;

  public int pageSize;

  public int cardType;

  public long liveId;

  public int sceneType;

  public String tag;

  @Override
  public byte[] getPayload() {
    LZLiveBusinessPtlbuf.RequestRecommendLiveMediaCards.Builder builder =
        LZLiveBusinessPtlbuf.RequestRecommendLiveMediaCards.newBuilder();

    // A null or empty cursor, like the tag below, leaves its field unset, because
    // TextUtils.isEmpty covers both cases.
    if (!TextUtils.isEmpty(cursor)) {
      builder.setCursor(cursor);
    }
    builder.setPageSize(pageSize);
    builder.setCardType(cardType);
    builder.setLiveId(liveId);
    if (!TextUtils.isEmpty(tag)) {
      builder.setTag(tag);
    }
    builder.setSceneType(sceneType);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
