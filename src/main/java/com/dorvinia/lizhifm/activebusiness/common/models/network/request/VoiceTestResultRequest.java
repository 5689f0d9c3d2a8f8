/*
 * Asks for a voice test result by encoding the long testId and the common head into a protobuf
 * request.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

/**
 * 请求 语音测试结果接口
 */
public class VoiceTestResultRequest extends BaseRequest {

    public long testId;

    @Override
    public byte[] getPayload() {
        LZActiveBusinessPtlbuf.RequestVoiceTestResult.Builder builder = LZActiveBusinessPtlbuf.RequestVoiceTestResult.newBuilder();
        // There is no range check, so 0 or a negative id is passed through unchanged.
        builder.setTestId(testId);
        builder.setHead(buildHead());
        return builder.build().toByteArray();
    }

}
