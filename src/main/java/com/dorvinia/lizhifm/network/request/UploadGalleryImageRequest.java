/*
 * Encodes a gallery image upload. Gallery type and photo id are always set, and the photo request,
 * already a protobuf message, is attached as is when non-null before the head is added.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UploadGalleryImageRequest extends BaseRequest {

  public int galleryType;

  public long photoId;

  public LZModelsPtlbuf.photoReqUpload photoRequest;

  @Override
  public byte[] getPayload() {
    LZUserPtlbuf.RequestUploadGalleryImage.Builder builder =
        LZUserPtlbuf.RequestUploadGalleryImage.newBuilder();
    builder.setGalleryType(galleryType);
    builder.setPhotoId(photoId);
    if (photoRequest != null) {
      builder.setPhotoRequest(photoRequest);
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
