package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the products reply.
 */
public class ProductsResponse extends ProtoScene<LZPayPtlbuf.ResponseProducts> {

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            response = LZPayPtlbuf.ResponseProducts.parseFrom(data);
            return response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return -1;
    }
}
