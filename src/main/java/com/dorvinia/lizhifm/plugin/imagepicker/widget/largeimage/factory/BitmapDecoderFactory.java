package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * Source of a large picture: a region decoder for it and its size {width, height}.
 */
public interface BitmapDecoderFactory {

    BitmapRegionDecoder made() throws IOException;

    int[] getImageInfo();
}
