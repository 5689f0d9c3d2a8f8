/*
 * Serializes an SMS code request. The head is set first; phone, area code and ticket are added
 * only when non-null, validSeconds only when positive, and smsType always.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SendSmsCodeRequest extends BaseRequest {

  public String phone;
  public String areaCode;
  public String ticket;
  public int validSeconds;
  public int smsType;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestSendSMSCode.Builder builder =
        LZUserCommonPtlbuf.RequestSendSMSCode.newBuilder();
    builder.setHead(buildHead());
    if (phone != null) {
      builder.setPhone(phone);
    }
    if (areaCode != null) {
      builder.setAreaCode(areaCode);
    }
    if (ticket != null) {
      builder.setTicket(ticket);
    }
    // A validSeconds of 0 or below leaves the field unset instead of sending it.
    if (validSeconds > 0) {
      builder.setValidSeconds(validSeconds);
    }
    builder.setSmsType(smsType);
    return builder.build().toByteArray();
  }
}
