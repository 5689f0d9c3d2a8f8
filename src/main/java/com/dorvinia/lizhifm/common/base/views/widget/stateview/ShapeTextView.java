package com.dorvinia.lizhifm.common.base.views.widget.stateview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view drawn on a shape background (set in its layout).
 */
public class ShapeTextView extends TextView {

    public ShapeTextView(Context context) {
        super(context);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
