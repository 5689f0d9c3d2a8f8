/*
 * Fills a shape behind a LinearLayout's children: a band from the top edge to a lower edge that
 * curves down toward the middle, sized from the view height. updateLayout rebuilds the path and
 * sizes the ImageView at child index 1, and dispatchDraw fills that path with bgPaint before the
 * children draw.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BgLinearLayout extends LinearLayout {
    protected Paint bgPaint = new Paint();
    protected int backgroundColor;
    private Path bgPath;
    /**
     * Last laid-out size. updateLayout reads these but never writes them, so callers store w and h
     * after it.
     */
    protected int lastWidth;
    protected int lastHeight;

    public BgLinearLayout(Context context) {
        this(context, null);
    }

    public BgLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);
    }

    // Sizes are scaled against a design height of 616 units.
    protected void updateLayout(int w, int h) {
        if (lastWidth != w || lastHeight != h) {
            int baseH = (int) (h * 250.0f / 616.0f);
            int downW = w / 2;
            int downH = (int) (h * 64.0f / 616.0f);
            // With w = 360 and h = 616, the path goes from the origin to (0, 250), curves via
            // control point (180, 314) to (360, 250), then rises to (360, 0). The fill closes it
            // along the top edge.
            bgPath = new Path();
            bgPath.lineTo(0, baseH);
            bgPath.quadTo(downW, baseH + downH, w, baseH);
            bgPath.lineTo(w, 0);
            View child = getChildAt(1);
            if (child instanceof ImageView) {
                ImageView imageView = (ImageView) child;
                LinearLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                params = params == null ? new LayoutParams(-2, -2) : params;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                int cH = (int) (h * 220.0f / 616.0f);
                params.height = cH;
                int cW = (int) (h * 243.0f / 616.0f);
                params.width = cW;
                int cY = (int) (h * 32.0f / 616.0f);
                params.topMargin = cY;
                imageView.setLayoutParams(params);
            }
        }
    }

    public void setBgColor(@ColorRes int resId) {
        backgroundColor = getResources().getColor(resId);
        bgPaint.setColor(backgroundColor);
        invalidate();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn first so the children sit on top; a color of 0 skips the fill.
        if (backgroundColor != 0)
            canvas.drawPath(bgPath, bgPaint);
        super.dispatchDraw(canvas);
    }
}
