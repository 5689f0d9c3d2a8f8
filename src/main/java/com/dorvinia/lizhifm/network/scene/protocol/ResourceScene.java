/*
 * Decodes a resource response payload into a protobuf message, stores it in the inherited response
 * field and returns its result code.
 */
package com.dorvinia.lizhifm.network.scene.protocol;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class ResourceScene extends ProtoScene<LZUserCommonPtlbuf.ResponseResource> {

    @Override
    public int parse(byte[] response) {
        // Stays -1 when decoding fails; parseFrom throws before assigning, so response is left
        // unchanged.
        int ret = -1;
        try {
            this.response = LZUserCommonPtlbuf.ResponseResource.parseFrom(response);
            ret = this.response.getRcode();
        } catch (InvalidProtocolBufferException ignored) {

        }
        return ret;
    }
}
