/*
 * Builds a start-app data payload from a launch count and a start type, both set without checks,
 * adds the common head, and returns the serialized bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

public class StartAppDataRequest extends BaseRequest {

  public int launchCount;
  public int startType;

  @Override
  public byte[] getPayload() {
    LZAdPtlbuf.RequestStartAppData.Builder builder =
        LZAdPtlbuf.RequestStartAppData.newBuilder();
    builder.setLaunchCount(launchCount);
    builder.setStartType(startType);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
