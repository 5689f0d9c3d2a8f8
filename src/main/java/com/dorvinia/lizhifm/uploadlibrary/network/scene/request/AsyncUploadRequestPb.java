package com.dorvinia.lizhifm.uploadlibrary.network.scene.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;

/**
 * One round of the chunked upload (op 320): a chunk of the file at offset, or with flag 1 the
 * finishing request whose md5 covers the whole file, or with flag 2 a cancel.
 */
public class AsyncUploadRequestPb extends BaseRequest {

    public long uploadId;
    public int offset;
    public int length;
    public String md5;
    public ByteString data;
    public int flag;

    @Override
    public byte[] getPayload() {
        LZAsyncUploadPtlbuf.RequestAsyncUpload.Builder builder = LZAsyncUploadPtlbuf.RequestAsyncUpload.newBuilder();
        builder.setHead(buildHead());
        builder.setUploadId(uploadId);
        builder.setOffset(offset);
        builder.setLength(length);
        builder.setFlag(flag);
        // A round without bytes read goes without md5 and data.
        if (md5 != null) {
            builder.setMd5(md5);
        }
        if (data != null) {
            builder.setData(data);
        }
        return builder.build().toByteArray();
    }
}
