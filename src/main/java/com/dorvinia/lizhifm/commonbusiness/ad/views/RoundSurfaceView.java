/*
 * Clips a SurfaceView to rounded corners, with the radius read once from a dimension resource
 * during construction. On each draw, API 21 and above install an outline provider with that radius
 * and turn on outline clipping. Older versions instead rebuild a rounded-rectangle path at the
 * view's current size and clip the canvas to it. Any exception while clipping is logged, and
 * drawing goes on unclipped.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.ad.utils.RoundOutlineProvider;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 带圆角的surfaceview
 */
public class RoundSurfaceView extends SurfaceView {
    /**
     * Corner radius in pixels, taken from R.dimen.splash_video_radius.
     */
    private int radius;
    /**
     * Reused on every draw and reset first, so a change of size gives a fresh shape rather than
     * adding a second rectangle.
     */
    private Path clipPath;

    public RoundSurfaceView(Context context) {
        super(context);
        init();
    }

    public RoundSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        LogUtils.debug("------surface draw----this.getWidth()=%s, this.getHeight()=%s", this.getWidth(), this.getHeight());
        LogUtils.debug("------surface draw----Build.VERSION.SDK_INT=%s", Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(new RoundOutlineProvider(radius));
            setClipToOutline(true);
        } else {
            try {
                RectF target = new RectF(0, 0, getWidth(), getHeight());
                clipPath.reset();
                // Built from the current width and height at each draw, so a layout change is
                // picked up without any extra hook.
                clipPath.addRoundRect(target, radius, radius, Path.Direction.CCW);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // REPLACE swaps out whatever clip the canvas already had for this rounded path.
                canvas.clipPath(clipPath, Region.Op.REPLACE);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // Runs after the clip or outline is set, so the normal drawing is limited to the rounded
        // shape.
        super.draw(canvas);
    }

    private void init() {
        // All three constructors call this, so radius and clipPath are set before the first draw.
        radius = getResources().getDimensionPixelSize(R.dimen.splash_video_radius);
        clipPath = new Path();
    }
}
