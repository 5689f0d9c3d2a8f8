/*
 * Decodes reply bytes with the LZUserPtlbuf ResponseBindPhoneNumber type and returns the message's
 * rcode, keeping the message in the public response field for BindPhoneNumberScene.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.network.response;

import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BindPhoneNumberResponse extends ProtoScene {
    public LZUserPtlbuf.ResponseBindPhoneNumber response;
    @Override
    public int parse(byte[] bytes) {
        // -1 marks a body that could not be decoded.
        int rc = -1;
        try {
            response = LZUserPtlbuf.ResponseBindPhoneNumber.parseFrom(bytes);
            rc = response.getRcode();
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return rc;
    }
}
