/*
 * Serializes a CDN host list request that carries only the common head and an optional host group.
 */
package com.dorvinia.lizhifm.network.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class CdnHostListRequest extends BaseRequest {

  public String hostGroup;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestCdnHostList.Builder builder =
        LZUserCommonPtlbuf.RequestCdnHostList.newBuilder();
    // TextUtils.isEmpty treats null and "" alike, so either one leaves the host group unset rather
    // than sending an empty string.
    if (!TextUtils.isEmpty(hostGroup)) {
      builder.setHostGroup(hostGroup);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
