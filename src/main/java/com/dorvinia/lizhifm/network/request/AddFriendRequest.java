/*
 * Serializes an add-friend request: the source type, target user id and status are copied straight
 * onto the protobuf builder with the shared head, and the built message is returned as bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class AddFriendRequest extends BaseRequest {

  public int sourceType;
  public long userId;
  public int status;

  @Override
  public byte[] getPayload() {
    LZUserPtlbuf.RequestAddFriend.Builder builder =
        LZUserPtlbuf.RequestAddFriend.newBuilder();
    // sourceType, userId and status are set as given, 0 included.
    builder.setSourceType(sourceType);
    builder.setUserId(userId);
    builder.setStatus(status);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
