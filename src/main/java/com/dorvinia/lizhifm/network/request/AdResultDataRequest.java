/*
 * Builds the ad result payload. Strings are set only when non-null, and resultType, success and
 * duration are set without a check. The event URL list is added only when it has entries, then the
 * head is attached and the message serialized.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

import java.util.List;

public class AdResultDataRequest extends BaseRequest {

  public String adId;
  public String clickId;
  public int resultType;
  public List<String> eventUrls;
  public boolean success;
  public String extra;
  public int duration;
  public String reason;

  @Override
  public byte[] getPayload() {
    LZAdPtlbuf.RequestAdResultData.Builder builder =
        LZAdPtlbuf.RequestAdResultData.newBuilder();
    if (adId != null) {
      builder.setAdId(adId);
    }
    if (clickId != null) {
      builder.setClickId(clickId);
    }
    builder.setResultType(resultType);

    // A null or empty list adds nothing. Otherwise every element is appended, in list order, to
    // the repeated eventUrls field.
    if (eventUrls != null && eventUrls.size() > 0) {
      builder.addAllEventUrls(eventUrls);
    }
    builder.setSuccess(success);
    if (extra != null) {
      builder.setExtra(extra);
    }
    builder.setDuration(duration);
    if (reason != null) {
      builder.setReason(reason);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
