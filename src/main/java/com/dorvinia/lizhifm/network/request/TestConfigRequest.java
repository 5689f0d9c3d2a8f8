/*
 * Serializes a test config lookup holding only the common head and testId, which is set even when
 * 0.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;

public class TestConfigRequest extends BaseRequest {

  public long testId;

  @Override
  public byte[] getPayload() {
    LZConfigurePtlbuf.RequestTestConfig.Builder builder =
        LZConfigurePtlbuf.RequestTestConfig.newBuilder();
    builder.setHead(buildHead());
    builder.setTestId(testId);
    return builder.build().toByteArray();
  }
}
