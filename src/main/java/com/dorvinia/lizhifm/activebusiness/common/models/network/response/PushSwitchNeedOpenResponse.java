/*
 * Parses reply bytes as a ResponsePushSwitchNeedOpen message, stores it in the public response
 * field and returns its rcode, or -1 on a decoding error.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PushSwitchNeedOpenResponse extends ProtoScene {
    public LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen response;
    @Override
    public int parse(byte[] bytes) {
        // Remains -1 unless both parsing and reading the rcode succeed.
        int rc = -1;
        try {
            response = LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen.parseFrom(bytes);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return rc;
    }
}
