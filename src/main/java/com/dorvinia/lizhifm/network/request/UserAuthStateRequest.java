/*
 * Builds a user auth state query whose payload is only the common head from BaseRequest,
 * serialized to bytes; the class has no fields of its own.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserAuthStateRequest extends BaseRequest {

  @Override
  public byte[] getPayload() {
    LZCommonBusinessPtlbuf.RequestUserAuthState.Builder builder =
        LZCommonBusinessPtlbuf.RequestUserAuthState.newBuilder();
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
