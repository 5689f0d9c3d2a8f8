package com.dorvinia.lizhifm.activebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The round button at the bottom of the voice test page.
 */
public class MorphingView extends FrameLayout {

    public MorphingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
