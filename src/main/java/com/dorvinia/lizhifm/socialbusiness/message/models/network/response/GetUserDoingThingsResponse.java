/*
 * Decodes the reply to the request for what one user is doing into the inherited response field.
 * GetUserDoingThingsReqResp hands out this same parser instance from newResponse for each exchange
 * it makes.
 */
package com.dorvinia.lizhifm.socialbusiness.message.models.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the op 1553 reply.
 */
public class GetUserDoingThingsResponse extends ProtoScene<LZSNSBusinessPtlbuf.ResponseGetUserDoingThings> {

    /**
     * Returns the reply's rcode, or -1 when the payload does not parse.
     */
    @Override
    public int parse(byte[] data) {
        int ret = -1;
        try {
            // If parseFrom throws, this assignment never runs, so response keeps whatever it held
            // before, possibly null.
            this.response = LZSNSBusinessPtlbuf.ResponseGetUserDoingThings.parseFrom(data);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException e) {
            LogUtils.error(e);
        }
        return ret;
    }
}
