/*
 * Parses a ResponseVoiceTestResult message from the reply bytes and returns its rcode. The message
 * is kept in the public response field.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceTestResultResponse extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponseVoiceTestResult response;
    @Override
    public int parse(byte[] bytes) {
        // Stays -1 if parseFrom throws; the exception is logged and swallowed.
        int rc = -1;
        try {
            response = LZActiveBusinessPtlbuf.ResponseVoiceTestResult.parseFrom(bytes);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return rc;
    }
}
