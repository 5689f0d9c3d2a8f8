/*
 * Serializes a request to remove one program comment, carrying only the comment id and the common
 * head; an unset id is sent as 0.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;

public class RemoveProgramCommentRequest extends BaseRequest {

  public long commentId;

  @Override
  public byte[] getPayload() {
    LZSocialSendMsgPtlbuf.RequestRemoveProgramComment.Builder builder =
        LZSocialSendMsgPtlbuf.RequestRemoveProgramComment.newBuilder();
    builder.setCommentId(commentId);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
