/*
 * Decodes an upload-program reply into pbResponse and the inherited response field, then returns
 * its rcode. When the bytes are null it returns -1 at once. When parseFrom throws, the error is
 * logged and the method also returns -1, and in both cases neither field is touched.
 */
package com.dorvinia.lizhifm.common.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.protocol.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Parser of the upload-program reply.
 */
public class UploadProgramResponse extends ProtoScene<LZRadioOptionsPtlbuf.ResponseUploadProgram> {

    /**
     * Refers to the same message as response once a parse succeeds; a failed parse keeps any
     * earlier value.
     */
    public LZRadioOptionsPtlbuf.ResponseUploadProgram pbResponse;

    /**
     * Returns the rcode; -1 when the data is missing or does not parse.
     */
    @Override
    public int parse(byte[] data) {
        if (data == null) {
            return -1;
        }
        try {
            pbResponse = LZRadioOptionsPtlbuf.ResponseUploadProgram.parseFrom(data);
            // Sets the base class field too, so readers going through ProtoScene get this reply.
            response = pbResponse;
            return pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // Only InvalidProtocolBufferException is caught; the error is logged and -1 follows.
            LogUtils.error(e);
        }
        return -1;
    }
}
