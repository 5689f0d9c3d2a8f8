package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The live room's hot little rocket; the studio holds it under its top panel.
 */
public class HotLittleRocketLayout extends FrameLayout {

    public HotLittleRocketLayout(Context context) {
        super(context);
    }

    public HotLittleRocketLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
