/*
 * Encodes a live sync request: every id in liveIds is added to the repeated field when the list is
 * non-null, and syncType is set even when 0.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import java.util.List;

public class SyncLivesRequest extends BaseRequest {

  public int syncType;
  public List<Long> liveIds;

  @Override
  public byte[] getPayload() {
    LZLivePtlbuf.RequestSyncLives.Builder builder =
        LZLivePtlbuf.RequestSyncLives.newBuilder();
    // Unlike the ad result list, an empty list is not guarded here; it simply adds nothing.
    if (liveIds != null) {
      builder.addAllLiveIds(liveIds);
    }
    builder.setSyncType(syncType);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
