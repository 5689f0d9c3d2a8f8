/*
 * Serializes a user target info query by copying userId, targetId, type, scope and sourceType
 * directly onto the builder, 0 included, then attaching the common head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UserTargetInfoRequest extends BaseRequest {

  public long userId;
  public long targetId;
  public int type;
  public int scope;
  public int sourceType;

  @Override
  public byte[] getPayload() {
    LZUserPtlbuf.RequestUserTargetInfo.Builder builder =
        LZUserPtlbuf.RequestUserTargetInfo.newBuilder();
    builder.setUserId(userId);
    builder.setTargetId(targetId);
    builder.setType(type);
    builder.setScope(scope);
    builder.setSourceType(sourceType);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
