/*
 * Builds the account registration payload from the public fields, skipping null or empty strings
 * and numbers outside their accepted range. It then adds a client version, a device id composed
 * here, and the common head. The device id joins the user agent, the device model and a value from
 * LizhiSecret with commas.
 */
package com.dorvinia.lizhifm.network.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppConstants;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;

public class RegisterRequest extends BaseRequest {

  public String phone;
  public String password;
  public String deviceName;
  public ByteString avatarData;
  public String verifyCode;
  public int channelId;
  public String inviteCode;
  public PlatformBind clientInfo;
  public int source;
  public String captchaToken;
  public String countryCode;
  public int roleType;

  @Override
  public byte[] getPayload() {
    LZUserCommonPtlbuf.RequestRegister.Builder builder =
        LZUserCommonPtlbuf.RequestRegister.newBuilder();
    if (!StringUtils.isNullOrEmpty(phone)) {
      builder.setPhone(phone);
    }
    if (!StringUtils.isNullOrEmpty(password)) {
      builder.setPassword(password);
    }
    if (!StringUtils.isNullOrEmpty(deviceName)) {
      builder.setDeviceName(deviceName);
    }
    if (avatarData != null) {
      builder.setAvatarData(avatarData);
    }
    // A channelId of 0 is still sent and only negative values are omitted, whereas source and
    // roleType below must be positive to be sent.
    if (channelId >= 0) {
      builder.setChannelId(channelId);
    }
    if (source > 0) {
      builder.setSource(source);
    }
    // appType is not a field of this class, so every payload carries 0 here.
    int appType = 0;
    builder.setAppType(appType);
    builder.setClientVersion(AppConstants.clientVersion);
    if (clientInfo != null) {
      // The bind object converts itself with toProto, and a null clientInfo leaves the field
      // unset.
      builder.setClientInfo(clientInfo.toProto());
    }
    if (!StringUtils.isNullOrEmpty(countryCode)) {
      builder.setCountryCode(countryCode);
    }
    if (!StringUtils.isNullOrEmpty(verifyCode)) {
      builder.setVerifyCode(verifyCode);
    }
    if (!StringUtils.isNullOrEmpty(captchaToken)) {
      builder.setCaptchaToken(captchaToken);
    }
    builder.setHead(buildHead());

    // The defaults keep the device id well formed when a lookup throws. The exception is logged
    // and values fetched before the failure are kept, so if only the third call fails the result
    // ends in ",0" after the real agent and model.
    String model = "";
    String userAgent = "";
    long processId = 0;
    try {
      model = DeviceUtils.getDeviceModel();
      userAgent = DeviceUtils.getUserAgent();
      processId = LizhiSecret.getEncryptPid();
    } catch (Exception e) {
      LogUtils.error(e);
    }

    // Parts are joined as user agent, model, process id. For example, agent "UA", model "M" and id
    // 42 give "UA,M,42". This value is built here and is not taken from the cached
    // NetCoreManager.getDeviceId.
    StringBuilder deviceIdBuilder = new StringBuilder();
    deviceIdBuilder.append(userAgent)
        .append(",")
        .append(model)
        .append(",")
        .append(processId);

    builder.setDeviceId(deviceIdBuilder.toString());
    if (!StringUtils.isNullOrEmpty(inviteCode)) {
      builder.setInviteCode(inviteCode);
    }
    if (roleType > 0) {
      builder.setRoleType(roleType);
    }
    return builder.build().toByteArray();
  }
}
