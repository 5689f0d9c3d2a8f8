/*
 * Builds a program sync payload with the head set first, appending every id in programIds when the
 * list is non-null. A null list sends the head alone.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

import java.util.List;

public class SyncProgramsRequest extends BaseRequest {


  public List<Long> programIds;

  @Override
  public byte[] getPayload() {
    LZRadioOptionsPtlbuf.RequestSyncPrograms.Builder builder =
        LZRadioOptionsPtlbuf.RequestSyncPrograms.newBuilder();
    builder.setHead(buildHead());
    if (programIds != null) {
      builder.addAllProgramIds(programIds);
    }
    return builder.build().toByteArray();
  }
}
