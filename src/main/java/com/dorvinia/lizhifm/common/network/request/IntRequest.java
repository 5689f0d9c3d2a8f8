/*
 * Builds RequestIntType bytes from the common head and the single type value; a type that is never
 * set goes out as 0.
 */
package com.dorvinia.lizhifm.common.network.request;

import com.dorvinia.lizhifm.network.scene.request.BaseRequest;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * Payload of op 388: one int type.
 */
public class IntRequest extends BaseRequest {
    public int type;

    @Override
    public byte[] getPayload() {
        return LZCommonBusinessPtlbuf.RequestIntType.newBuilder().setHead(buildHead()).setType(type)
                .build().toByteArray();
    }
}
