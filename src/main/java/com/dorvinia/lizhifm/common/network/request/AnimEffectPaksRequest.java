package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/**
 * Payload of the animation packs request (op 4612): the packs key, skipped when null.
 */
public class AnimEffectPaksRequest extends BaseRequest {
    public String paksKey;

    @Override
    public byte[] getPayload() {
        LZCommonPartPtlbuf.RequestAnimEffectPaks.Builder builder = LZCommonPartPtlbuf.RequestAnimEffectPaks.newBuilder();
        builder.setHead(buildHead());
        if (paksKey != null) {
            builder.setPaksKey(paksKey);
        }
        return builder.build().toByteArray();
    }
}
