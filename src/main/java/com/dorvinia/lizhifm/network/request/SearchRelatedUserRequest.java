/*
 * Encodes a related-user search. Keyword and cursor are sent only when non-null and non-empty,
 * while userId, searchType and lastId are always set, so a query with no keyword still carries
 * those numbers.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class SearchRelatedUserRequest extends BaseRequest {

  public String keyword;
  public long userId;
  public int searchType;
  public String cursor;
  public long lastId;

  @Override
  public byte[] getPayload() {
    LZCommonBusinessPtlbuf.RequestSearchRelatedUser.Builder builder =
        LZCommonBusinessPtlbuf.RequestSearchRelatedUser.newBuilder();
    if (!StringUtils.isNullOrEmpty(keyword)) {
      builder.setKeyword(keyword);
    }
    builder.setUserId(userId);
    builder.setSearchType(searchType);
    if (!StringUtils.isNullOrEmpty(cursor)) {
      builder.setCursor(cursor);
    }
    builder.setLastId(lastId);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
