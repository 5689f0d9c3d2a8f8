/*
 * Builds a voice verification code request from phone, area code and ticket, each sent only when
 * non-null and non-empty. It adds a code type only when positive, then attaches the head and
 * serializes the message.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

public class SendVoiceVerifyCodeRequest extends BaseRequest {
  public String phone;
  public String areaCode;
  public String ticket;
  public int retryCount;
  public int codeType;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestSendVoiceVerifyCode.Builder builder =
        LZUserCommonPtlbuf.RequestSendVoiceVerifyCode.newBuilder();
    if (!StringUtils.isNullOrEmpty(phone)) {
      builder.setPhone(phone);
    }
    if (!StringUtils.isNullOrEmpty(areaCode)) {
      builder.setAreaCode(areaCode);
    }
    if (!StringUtils.isNullOrEmpty(ticket)) {
      builder.setTicket(ticket);
    }
    if (retryCount > 0) {
    }
    // A codeType of 0 or less leaves the field unset.
    if (codeType > 0) {
      builder.setCodeType(codeType);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
