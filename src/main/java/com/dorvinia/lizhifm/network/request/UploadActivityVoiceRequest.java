/*
 * Builds the upload payload for one activity voice. Activity id, voice index and duration are
 * copied as given, 0 included, next to the common head, and the message is returned as bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

public class UploadActivityVoiceRequest extends BaseRequest {

  public int activityId;
  public int voiceIndex;
  public int duration;

  @Override
  public byte[] getPayload() {
    LZAsyncUploadPtlbuf.RequestUploadActivityVoice.Builder builder =
        LZAsyncUploadPtlbuf.RequestUploadActivityVoice.newBuilder();
    builder.setActivityId(activityId);
    builder.setVoiceIndex(voiceIndex);
    builder.setDuration(duration);
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
