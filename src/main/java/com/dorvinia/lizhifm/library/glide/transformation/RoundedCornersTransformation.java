/*
 * Glide runs this as a bitmap transformation. It draws the source through a bitmap shader as one
 * rounded rectangle of the source's size. It then uses the same shader paint to fill back each
 * corner the corner type leaves square. rounds maps each of the four corners to yes or no for the
 * chosen type.
 */
package com.dorvinia.lizhifm.library.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners the type names with the given radius (px); the other corners stay square.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * TOP, BOTTOM, LEFT and RIGHT round the two corners on that side; ALL rounds all four.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, CornerType cornerType) {
        super(context);
        this.radius = radius;
        // A null type falls back to ALL.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The output is taken from Glide's pool at the source's size, or made new if the pool has
        // none.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels at their own positions, since the rectangle
        // matches the source's size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Every corner is rounded here first; the squares below undo the ones that should stay
        // square.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Corners that stay square are painted over with plain rectangles.
        float r = radius;
        // rounds(top, left): this is the top-left corner, then top-right, bottom-left and
        // bottom-right below. With TOP, rounds(true, *) is true, so only the two bottom squares
        // are drawn.
        if (!rounds(true, true)) {
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (!rounds(true, false)) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (!rounds(false, true)) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (!rounds(false, false)) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        return result;
    }

    /**
     * Answers for one corner, given as top/bottom and left/right; the default case is
     * BOTTOM_RIGHT.
     */
    private boolean rounds(boolean top, boolean left) {
        switch (cornerType) {
            case ALL:
                return true;
            case TOP:
                return top;
            case BOTTOM:
                return !top;
            case LEFT:
                return left;
            case RIGHT:
                return !left;
            case TOP_LEFT:
                return top && left;
            case TOP_RIGHT:
                return top && !left;
            case BOTTOM_LEFT:
                return !top && left;
            default:
                return !top && !left;
        }
    }

    @Override
    public String getId() {
        // Radius and corner type are both in the id, so each setting is cached apart from the
        // others.
        return "RoundedCornersTransformation(radius=" + radius + ", cornerType=" + cornerType + ")";
    }
}
