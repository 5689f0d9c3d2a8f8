/*
 * Glide runs this as a bitmap transformation. transform shrinks the source with filtering, then
 * stretches the small copy over a full-size ARGB_8888 bitmap, reusing one from Glide's pool when
 * it has one. getId gives the cache key for the result.
 */
package com.dorvinia.lizhifm.library.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs an image by drawing it at an eighth of its size and scaling it back up with filtering.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int SAMPLING = 8;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Integer division can reach zero for images under 8 px. A 5 x 20 source gives 0 x 2,
        // which becomes 1 x 2, so createScaledBitmap always gets a positive size.
        int smallWidth = Math.max(1, width / SAMPLING);
        int smallHeight = Math.max(1, height / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);
        // The result keeps the source's own size; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // The filtering paint blends neighbouring pixels as the small copy is stretched back to
        // full size. This blending is what blurs the image.
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        small.recycle();
        return result;
    }

    @Override
    public String getId() {
        // The id includes SAMPLING, so a change to it gives results a new cache key.
        return "BlurTransformation(sampling=" + SAMPLING + ")";
    }
}
