/*
 * Lizhi wallet header: a BgLinearLayout filled with the color_ffc341 color and re-spaced on each
 * size change. onSizeChanged rebuilds the path and image size through updateLayout. It then gives
 * children 2 to 5 (TextViews) and child 6 (a RelativeLayout) centered top margins scaled from a
 * 616 design height. Finally it stores the new size, so an unchanged size is skipped.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

public class MyLizhiBgLayout extends BgLinearLayout {

    public MyLizhiBgLayout(Context context) {
        this(context, null);
    }

    public MyLizhiBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLizhiBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundColor = getResources().getColor(R.color.color_ffc341);
        bgPaint.setColor(backgroundColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (lastWidth != w || lastHeight != h) {
            updateLayout(w, h);
            // At h = 1000 the margins come to 48, 6, 38, 12 and 51 after truncation; at h = 616
            // they equal the design values.
            setTextChildTopMargin(2, (int) (h * 30.0f / 616.0f));
            setTextChildTopMargin(3, (int) (h * 4.0f / 616.0f));
            setTextChildTopMargin(4, (int) (h * 24.0f / 616.0f));
            setTextChildTopMargin(5, (int) (h * 8.0f / 616.0f));
            setRelativeChildTopMargin(6, (int) (h * 32.0f / 616.0f));
            lastWidth = w;
            lastHeight = h;
        }
    }

    /**
     * Leaves the child alone when the index is past the last child or the view is not a TextView.
     * A missing LayoutParams becomes wrap_content on both axes.
     */
    private void setTextChildTopMargin(int index, int cY) {
        if (getChildCount() > index) {
            View child = getChildAt(index);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params = params == null ? new LayoutParams(-2, -2) : params;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.topMargin = cY;
                textView.setLayoutParams(params);
            }
        }
    }

    private void setRelativeChildTopMargin(int index, int cY) {
        if (getChildCount() > index) {
            View child = getChildAt(index);
            if (child instanceof RelativeLayout) {
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                params = params == null ? new LayoutParams(-2, -2) : params;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.topMargin = cY;
                child.setLayoutParams(params);
            }
        }
    }
}
