/*
 * Encodes a server config query shaped like the app config request: an optional config key, then
 * version and platform set even when 0, the head, and the serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class ServerConfigRequest extends BaseRequest {

  public String configKey;
  public long version;
  public int platform;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestServerConfig.Builder builder =
        LZUserCommonPtlbuf.RequestServerConfig.newBuilder();
    if (configKey != null) {
      builder.setConfigKey(configKey);
    }
    builder.setVersion(version);
    builder.setPlatform(platform);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
