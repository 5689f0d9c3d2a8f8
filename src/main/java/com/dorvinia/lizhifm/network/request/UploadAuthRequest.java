/*
 * Serializes an auth upload. The image and info model objects convert themselves with toPb and are
 * attached only when non-null, submitted is always set, and the head is added last.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UploadAuthRequest extends BaseRequest {

  public boolean submitted;
  public UserAuthImage2 authImage;
  public UserAuthInfo authInfo;

  @Override
  public byte[] getPayload() {
    LZUserPtlbuf.RequestUploadAuth.Builder builder =
        LZUserPtlbuf.RequestUploadAuth.newBuilder();
    if (authImage != null ) {
      builder.setAuthImage(authImage.toPb());
    }
    if (authInfo != null) {
      builder.setAuthInfo(authInfo.toPb());
    }
    // The submitted flag is sent even when false, so a request without image or info still carries
    // it.
    builder.setSubmitted(submitted);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
