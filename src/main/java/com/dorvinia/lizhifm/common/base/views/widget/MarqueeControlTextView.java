/*
 * A one-line, never-ending marquee that scrolls without needing real focus.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) when it does not fit.
 */
public class MarqueeControlTextView extends TextView {

    public MarqueeControlTextView(Context context) {
        this(context, null);
    }

    public MarqueeControlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A TextView only runs its marquee while it is focused or selected, so always reporting
        // focus keeps the text scrolling, even when another view really has focus.
        return true;
    }
}
