/*
 * Holds up to eight pixel sizes, each given in dp and converted once through DisplayUtils with the
 * application context; getters return the converted pixels. A slot keeps -1 until it is set,
 * either by the eight-argument constructor or by one of the chained setters. Setters exist only
 * for slots 0, 1, 3 and 5.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

/**
 * 像素值容器
 */

public class PixelSizes {
    /**
     * -1 marks a slot never set, so a caller reading it gets -1 rather than a pixel value.
     */
    private int size0 = -1;
    private int size1 = -1;
    private int size2 = -1;
    private int size3 = -1;
    private int size4 = -1;
    private int size5 = -1;
    private int size6 = -1;
    private int size7 = -1;

    public PixelSizes() {
    }

    /**
     * Every argument is in dp, and all eight slots are overwritten, so none stays -1.
     */
    public PixelSizes(int dpSize0, int dpSize1, int dpSize2, int dpSize3, int dpSize4, int dpSize5, int dpSize6, int dpSize7) {
        size0 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize0);
        size1 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize1);
        size2 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize2);
        size3 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize3);
        size4 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize4);
        size5 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize5);
        size6 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize6);
        size7 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize7);
    }

    public int getSize0() {
        return size0;
    }

    /**
     * Takes dp, stores pixels and returns this so several setters can be chained.
     */
    public PixelSizes setSize0(int dpSize0) {
        size0 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize0);
        return this;
    }

    public int getSize1() {
        return size1;
    }

    public PixelSizes setSize1(int dpSize1) {
        size1 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize1);
        return this;
    }

    public int getSize2() {
        return size2;
    }


    public PixelSizes setSize3(int dpSize3) {
        size3 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize3);
        return this;
    }

    public int getSize3() {
        return size3;
    }


    public PixelSizes setSize5(int dpSize5) {
        size5 = DisplayUtils.dpToPx(AppContext.getContext(), dpSize5);
        return this;
    }

    public int getSize4() {
        return size4;
    }

    public int getSize5() {
        return size5;
    }

    public int getSize6() {
        return size6;
    }

    public int getSize7() {
        return size7;
    }
}
