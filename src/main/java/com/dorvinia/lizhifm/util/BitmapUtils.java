/*
 * Turns drawable resources into bitmaps and squeezes bitmaps into JPEG bytes under a byte budget,
 * keeping no state between calls. compressBitmap runs the pipeline: scaleBitmap fits the image
 * inside a box by decoding a subsampled copy (factor from calculateInSampleSize) and scaling it
 * exactly, compressToSize then lowers JPEG quality, and shrinkToSize cuts the dimensions only when
 * quality alone cannot reach the budget. getSampleOptions stands apart and maps a size to a fixed
 * sample factor.
 */
package com.dorvinia.lizhifm.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DisplayUtils;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class BitmapUtils {

    /**
     * Stretches the drawable to exactly width x height, ignoring its own size; both must be
     * positive or createBitmap throws.
     */
    public static Bitmap drawableToBitmap(Resources resources, int resId, int width, int height) {
        Drawable drawable = resources.getDrawable(resId);
        // Only a drawable reporting PixelFormat.OPAQUE gets RGB_565, which has no alpha and uses
        // two bytes per pixel; anything translucent keeps alpha with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, since a drawable paints into its bounds and would
        // otherwise draw into an empty rectangle.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawableToBitmap(Resources resources, int resId) {
        return drawableToBitmap(resources.getDrawable(resId));
    }

    /**
     * Drawables such as ColorDrawable report -1 as their intrinsic size, which createBitmap
     * rejects, so they are drawn at DisplayUtils.defaultSize instead.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int intrinsicWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DisplayUtils.defaultSize;
        int intrinsicHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DisplayUtils.defaultSize;
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    // Picks a sample size from the size once it exceeds the limit
    public static BitmapFactory.Options getSampleOptions(int size, int limit) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // At or under limit the image decodes at full size; above it the factor depends only on
        // size, e.g. size 3,000,000 with limit 1,000,000 is past 2097152 but not 5242880 and gets
        // 4, while 1,500,000 gets 2.
        if (size > limit) {
            if (size > 10485760) {
                options.inSampleSize = 16;
            } else if (size > 5242880) {
                options.inSampleSize = 8;
            } else if (size > 2097152) {
                options.inSampleSize = 4;
            } else {
                options.inSampleSize = 2;
            }
        } else {
            options.inSampleSize = 1;
        }
        return options;
    }

    /**
     * Scaling runs first so the budget is met on an image no larger than the box; the bytes can
     * still exceed maxBytes if shrinkToSize runs out of steps.
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes, int maxWidth, int maxHeight) {
        return compressToSize(scaleBitmap(bitmap, maxWidth, maxHeight), maxBytes);
    }

    // Fits the bitmap into maxWidth x maxHeight, keeping its aspect ratio
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        // The bitmap is encoded to JPEG at full quality so BitmapFactory can read its bounds and
        // then decode a subsampled copy from the same bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] data = stream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float ratio = (float) outWidth / outHeight;
        float targetRatio = maxWidth / maxHeight;
        // Only an image larger than the box is resized, and the limiting side is picked by
        // comparing aspect ratios. Example: 2000x1000 into 800x800 has ratio 2 above target 1, so
        // height becomes 800/2000*1000 = 400 and width 800.
        if (outHeight > maxHeight || outWidth > maxWidth) {
            if (ratio < targetRatio) {
                outWidth = (int) (outWidth * (maxHeight / outHeight));
                outHeight = (int) maxHeight;
            } else if (ratio > targetRatio) {
                outHeight = (int) (maxWidth / outWidth * outHeight);
                outWidth = (int) maxWidth;
            } else {
                outHeight = (int) maxHeight;
                outWidth = (int) maxWidth;
            }
        }
        // Continuing the example, the factor is 3, the decoder loads a reduced copy, and
        // createScaledBitmap brings it to exactly 800x400.
        options.inSampleSize = calculateInSampleSize(options, outWidth, outHeight);
        // Must be cleared before the second decode or it would again return only bounds.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16384];
        return Bitmap.createScaledBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length, options),
                outWidth, outHeight, true);
    }

    /**
     * Takes the smaller of the rounded height and width ratios, then raises it one at a time until
     * the sampled pixel count is at most twice the requested area. Example: 2000x1000 toward
     * 800x400 gives round(2.5) = 3 for both; 2,000,000 / 9 is under 640,000, so 3 stays.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            sampleSize = Math.round((float) outHeight / reqHeight);
            int widthRatio = Math.round((float) outWidth / reqWidth);
            if (sampleSize >= widthRatio) {
                sampleSize = widthRatio;
            }
        }
        float totalPixels = outWidth * outHeight;
        float maxPixels = reqWidth * reqHeight * 2;
        for (; totalPixels / (sampleSize * sampleSize) > maxPixels; sampleSize++) {}
        return sampleSize;
    }

    // Lowers the JPEG quality step by step until the data fits into maxBytes
    private static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // The first pass re-encodes at 80, then quality drops by 5 down to 20, stopping at the
        // first encoding within maxBytes; stream always holds the last one tried.
        for (int quality = 80; stream.toByteArray().length > maxBytes && quality >= 20; quality -= 5) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        // Only when quality 20 is still too large does shrinkToSize run, starting from that
        // low-quality JPEG.
        return stream.toByteArray().length > maxBytes ? shrinkToSize(stream, maxBytes) : stream.toByteArray();
    }

    // Shrinks the longer side in steps of 20 pixels while the bitmap is too large
    private static byte[] shrinkToSize(ByteArrayOutputStream stream, int maxBytes) {
        int step = 0;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(stream.toByteArray(), 0,
                stream.toByteArray().length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        Bitmap scaled = bitmap;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 100, output);
        // maxBytes is compared with the JPEG length of each pass. Each pass
        // scales from the first decode, so rounding does not build up, and the longer side stays
        // above 0.
        while (output.size() > maxBytes && step + 20 < max) {
            step += 20;
            // Example: a 1000x600 bitmap becomes 980x588 on the first pass, then 960x576, losing
            // 20 on the longer side each pass.
            float scale = (float) (max - step) / max;
            scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                    Math.max(1, (int) (height * scale)), true);
            output.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }
        // If every pass is still over maxBytes, the last, smallest encoding is returned anyway.
        return output.toByteArray();
    }
}
