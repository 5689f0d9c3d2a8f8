/*
 * Decodes a result-parse response payload into the inherited response field and returns its result
 * code, or -1 on failure.
 */
package com.dorvinia.lizhifm.network.scene.protocol;

import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ResultParseScene extends ProtoScene<LZCommonPartPtlbuf.ResponseResultParse> {
    @Override
    public int parse(byte[] response) {

        try {
            this.response = LZCommonPartPtlbuf.ResponseResultParse.parseFrom(response);
            return this.response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
