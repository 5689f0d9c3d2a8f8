/*
 * Decodes the op 390 reply, stores it both in h5ParamsResp and in the inherited response field,
 * and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 390 reply.
 */
public class H5ParamsResponse extends ProtoScene<LZUserCommonPtlbuf.ResponseH5Params> {

    public LZUserCommonPtlbuf.ResponseH5Params h5ParamsResp;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        // Null data returns -1 before parseFrom is reached, and both fields stay untouched.
        if (data == null) {
            return -1;
        }
        // On a parse failure the error is logged, and both fields keep whatever an earlier
        // successful parse left in them.
        try {
            h5ParamsResp = LZUserCommonPtlbuf.ResponseH5Params.parseFrom(data);
            response = h5ParamsResp;
            return h5ParamsResp.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
