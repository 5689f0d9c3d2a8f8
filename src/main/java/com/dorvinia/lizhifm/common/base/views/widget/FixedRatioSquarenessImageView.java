/*
 * Makes the view square by measuring its height with the width's constraint.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image as tall as it is wide.
 */
public class FixedRatioSquarenessImageView extends ImageView {

    public FixedRatioSquarenessImageView(Context context) {
        super(context);
    }

    public FixedRatioSquarenessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so an exact width of 300 px yields 300
        // by 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
