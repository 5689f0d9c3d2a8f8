/*
 * Encodes a push token update: platform and push type are set without checks, token and alias only
 * when non-null, and the common head is attached before serialization.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

public class UpdatePushTokenRequest extends BaseRequest {

  public int platform;
  public int pushType;
  public String token;
  public String alias;

  @Override
  public byte[] getPayload() {
    LZCommonPartPtlbuf.RequestUpdatePushToken.Builder builder =
        LZCommonPartPtlbuf.RequestUpdatePushToken.newBuilder();
    builder.setPlatform(platform);
    builder.setPushType(pushType);
    // An empty token string is still sent; only null leaves it unset.
    if (token != null) {
      builder.setToken(token);
    }
    if (alias != null) {
      builder.setAlias(alias);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
