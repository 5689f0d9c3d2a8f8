/*
 * Serializes a set-password request. Phone, password, code and confirm password are each copied
 * only when non-null, so an empty string is still sent, and then the common head is attached.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SetPwdRequest extends BaseRequest {

  public String phone;
  public String password;
  public String code;
  public String confirmPassword;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestSetPwd.Builder builder =
        LZUserCommonPtlbuf.RequestSetPwd.newBuilder();
    if (phone != null) {
      builder.setPhone(phone);
    }
    if (password != null) {
      builder.setPassword(password);
    }
    if (code != null) {
      builder.setCode(code);
    }
    if (confirmPassword != null) {
      builder.setConfirmPassword(confirmPassword);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
