package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import java.util.Arrays;

public class UserAuthImage2 {


    public int type;

    public int metaType;

    public byte[] image;

    /**
     * toString prints every byte of image, so its output grows with the image size.
     */
    @Override
    public String toString() {
        return "UserAuthImage{" +
                "type=" + type +
                ", metaType=" + metaType +
                ", image=" + Arrays.toString(image) +
                '}';
    }
}
