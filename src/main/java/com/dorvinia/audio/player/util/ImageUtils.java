/*
 * Decodes a cover image file into a Bitmap in two passes: the first reads only its size, the
 * second decodes at a power-of-two sample size. A missing or undecodable file raises
 * ImageException instead of returning null.
 */
package com.dorvinia.audio.player.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes cover pictures for the lock-screen controls.
 */
public class ImageUtils {

    public static class ImageException extends Exception {
        public ImageException(String message) {
            super(message);
        }
    }

    /**
     * Decodes file scaled down (by powers of two) so that neither side exceeds maxSize.
     */
    public static Bitmap decodeBitmap(File file, int maxSize) throws ImageException {
        if (file == null || !file.exists()) {
            throw new ImageException("no image file " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass returns no bitmap and only fills outWidth and outHeight.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // For 1000x600 with maxSize 300, sample goes 1, 2, 4. At 4 the sizes are 250 and 150, so
        // the loop stops and the bitmap is decoded at 250x150.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // This also covers a file whose bounds could not be read in the first pass.
        if (bitmap == null) {
            throw new ImageException("cannot decode " + file);
        }
        return bitmap;
    }
}
