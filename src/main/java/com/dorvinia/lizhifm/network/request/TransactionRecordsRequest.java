package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

public class TransactionRecordsRequest extends BaseRequest {

  public long beginId;
  public int recordType;
  public String queryKey;
  public int pageSize;
  public int sortOrder;
  /** The settings update that UpdateSettingScene sends under this op; sent when flag is set. */
  public int state;
  public int value;
  public int flag;
  public String content;
  public long ownerId;

  @Override
  public byte[] getPayload() {
    LZPayPtlbuf.RequestTransactionRecords.Builder builder =
        LZPayPtlbuf.RequestTransactionRecords.newBuilder();
    // queryKey is sent for every sortOrder except 1 and must then be non-null; a settings update
    // (flag set) is no record query and sends none. beginId is sent only for recordType 0.
    if (sortOrder != 1 && flag == 0) {
      builder.setQueryKey(queryKey);
    }
    if (recordType == 0) {
      builder.setBeginId(beginId);
    }
    builder.setRecordType(recordType);
    builder.setPageSize(pageSize);
    builder.setSortOrder(sortOrder);
    if (flag != 0) {
      builder.setState(state).setValue(value).setFlag(flag).setOwnerId(ownerId);
      if (content != null) {
        builder.setContent(content);
      }
    }
    builder.setHead(buildHead());
    return builder.build().toByteArray();
  }
}
