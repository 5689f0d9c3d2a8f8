/*
 * Builds its views in code rather than from a layout. A padded horizontal line holds the title,
 * which takes the remaining width, and the description, which wraps its text at the right edge. A
 * 1 px divider sits under that line, and the setters forward to these three views.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a title on the left, a description (or its hint) on the right and a divider below.
 */
public class InterpretLineItem extends LinearLayout {

    private final TextView titleView;
    private final TextView descriptionView;
    private final View divider;

    public InterpretLineItem(Context context) {
        this(context, null);
    }

    public InterpretLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 16dp of padding on every side; at a density of 3 that is 48 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        line.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Width 0 with weight 1 gives the title all the space left over, which pushes the
        // description to the right edge.
        line.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        descriptionView = new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        divider = new View(context);
        // This ARGB value is black at alpha 0x1a, about 10 percent opacity, giving a faint grey
        // line until setDividerColor is called.
        divider.setBackgroundColor(0x1a000000);
        // The divider height is 1 raw pixel, not 1dp, so it stays a hairline at any density.
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public String getDescription() {
        // Returns the shown text, never the hint; with only a hint set, this is an empty string.
        return descriptionView.getText().toString();
    }

    public void setDescriptionHint(int resId) {
        descriptionView.setHint(resId);
    }

    public void setDescriptionColor(int color) {
        descriptionView.setTextColor(color);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }
}
