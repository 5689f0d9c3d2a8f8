/*
 * Decodes a login response payload into a protobuf message, keeps it in the inherited response
 * field and returns the message's result code.
 */
package com.dorvinia.lizhifm.network.scene.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class LoginScene extends ProtoScene<LZUserCommonPtlbuf.ResponseLogin> {


    @Override
    public int parse(byte[] response) {
        // Stays -1 when the bytes are not a valid message; response then keeps whatever value it
        // had before.
        int ret = -1;
        try {
            this.response = LZUserCommonPtlbuf.ResponseLogin.parseFrom(response);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException ignored) {

        }
        return ret;
    }
}
