/*
 * Builds its own background in the constructor, so no style or drawable resource is needed.
 * Padding and corners all follow from one 12dp radius.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorvinia.lizhifm.R;

/**
 * A tip shown in a rounded bubble: light text on the bubble colour.
 */
public class BubbleTextView extends AppCompatTextView {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At a density of 2 this radius is 24 px.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(radius);
        // The bubble colour comes from a colour resource, while the text colour is fixed to white.
        bubble.setColor(getResources().getColor(R.color.color_fe5353));
        setBackground(bubble);
        setTextColor(Color.WHITE);
        // Padding scales with the radius: at 24 px it is 18 px left and right and 8 px top and
        // bottom.
        int padH = (int) (radius * 0.75f);
        int padV = (int) (radius / 3);
        setPadding(padH, padV, padH, padV);
    }
}
