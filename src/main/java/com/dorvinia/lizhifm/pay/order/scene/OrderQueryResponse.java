package com.dorvinia.lizhifm.pay.order.scene;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 261 reply.
 */
public class OrderQueryResponse extends ProtoScene<LZPayPtlbuf.ResponseOrderQuery> {

    /**
     * Returns the reply's rcode, or -1 when the payload does not parse.
     */
    @Override
    public int parse(byte[] data) {
        int ret = -1;
        try {
            this.response = LZPayPtlbuf.ResponseOrderQuery.parseFrom(data);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return ret;
    }
}
