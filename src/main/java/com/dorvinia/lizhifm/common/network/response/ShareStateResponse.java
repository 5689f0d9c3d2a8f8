/*
 * Turns raw share-state reply bytes into the protobuf message and returns its rcode. On success
 * the message is stored both in pbResponse and in the inherited response field. Null or malformed
 * input returns -1 and leaves both fields unchanged.
 */
package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the share-state reply.
 */
public class ShareStateResponse extends ProtoScene<LZActiveBusinessPtlbuf.ResponseShareState> {

    /**
     * Holds the same object as response after a successful parse; it stays null until the first
     * one succeeds.
     */
    public LZActiveBusinessPtlbuf.ResponseShareState pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZActiveBusinessPtlbuf.ResponseShareState.parseFrom(data);
            // Copies the message into the base class field, so code that only knows ProtoScene
            // sees the same reply.
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // A bad payload is only logged; control falls through to the -1 below.
            LogUtils.error(e);
        }
        return -1;
    }
}
