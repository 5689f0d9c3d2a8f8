/*
 * Serializes an ad command report into protobuf bytes. Each public field the caller set is copied
 * onto a builder, null strings are left unset, and the common head from BaseRequest is attached
 * last.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

public class AdCmdReportRequest extends BaseRequest {

  public String reportKey;
  public String adId;
  public String cmdType;
  public String sourceTag;
  public String extraData;
  public int reportCode;
  public String remark;

  @Override
  public byte[] getPayload() {
    LZAdPtlbuf.RequestAdCmdReportData.Builder builder =
        LZAdPtlbuf.RequestAdCmdReportData.newBuilder();
    if (reportKey != null) {
      builder.setReportKey(reportKey);
    }
    if (adId != null) {
      builder.setAdId(adId);
    }
    if (cmdType != null) {
      builder.setCmdType(cmdType);
    }
    if (extraData != null) {
      builder.setExtraData(extraData);
    }
    if (sourceTag != null) {
      builder.setSourceTag(sourceTag);
    }
    // Unlike the strings, reportCode has no null check, so it is set even when left at 0.
    builder.setReportCode(reportCode);
    if (remark != null) {
      builder.setRemark(remark);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
