/*
 * Draws a stroked rectangle with a diagonal linear gradient over its children once setBorderWidth
 * has set a positive width.
 */
package com.dorvinia.lizhifm.common.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame drawing a gradient border of the set width around its children (none at width 0).
 */
public class GradientBorderLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public GradientBorderLayout(Context context) {
        this(context, null);
    }

    public GradientBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        paint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (borderWidth > 0) {
            // The shader is rebuilt on every draw from the current size, so after a resize the
            // gradient still runs from corner to corner.
            paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), 0xFFFFD54F, 0xFFFF6F00, Shader.TileMode.CLAMP));
            // The stroke is centred on the rect's edge, so insetting by half keeps it inside the
            // view: width 4 on 100x50 draws the rect 2,2 to 98,48, covering 0..4 and 96..100.
            float half = borderWidth / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
