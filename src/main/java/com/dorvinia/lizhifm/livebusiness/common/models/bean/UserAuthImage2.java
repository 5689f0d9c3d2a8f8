/*
 * Holds one user authentication image as public type, meta type and raw bytes, and turns them into
 * the protocol buffer message or a readable string.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.ByteString;

import java.util.Arrays;

public class UserAuthImage2 {


    public int type;

    public int metaType;

    /**
     * Raw image bytes; toPb copies them into a ByteString, so later changes to this array do not
     * alter a message already built.
     */
    public byte[] image;

    /**
     * The image as the requests carry it (ops 101 and 4628); a null image is left out.
     */
    public LZModelsPtlbuf.userAuthImage toPb() {
        LZModelsPtlbuf.userAuthImage.Builder builder = LZModelsPtlbuf.userAuthImage.newBuilder()
                .setType(type).setMetaType(metaType);
        if (image != null) {
            builder.setImage(ByteString.copyFrom(image));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, or "null" when image is null.
        return "UserAuthImage{" +
                "type=" + type +
                ", metaType=" + metaType +
                ", image=" + Arrays.toString(image) +
                '}';
    }
}
