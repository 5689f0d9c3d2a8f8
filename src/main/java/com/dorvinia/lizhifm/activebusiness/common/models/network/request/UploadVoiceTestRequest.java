/*
 * Encodes a voice test type with the common head into protobuf bytes for the voice test upload
 * call.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 上传语音测试记录接口
 */
public class UploadVoiceTestRequest extends BaseRequest {
    public int testType;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestUploadVoiceTest.Builder builder = LZActiveBusinessPtlbuf.RequestUploadVoiceTest.newBuilder();
        // Always set; an unassigned testType goes out as 0.
        builder.setTestType(testType);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }

}
