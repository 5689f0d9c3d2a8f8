/*
 * Encodes a share code check: the head is set first and the share code is added only when
 * non-null, so an empty code is still sent.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

public class VerifyShareCodeRequest extends BaseRequest {

  public String shareCode;

  @Override
  public byte[] getPayload() {
    LZCommonPartPtlbuf.RequestVerifyShareCode.Builder builder =
        LZCommonPartPtlbuf.RequestVerifyShareCode.newBuilder();
    builder.setHead(buildHead());
    if (shareCode != null) {
      builder.setShareCode(shareCode);
    }
    return builder.build().toByteArray();
  }
}
