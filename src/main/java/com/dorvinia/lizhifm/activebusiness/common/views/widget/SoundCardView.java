package com.dorvinia.lizhifm.activebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sound card of the voice test page.
 */
public class SoundCardView extends FrameLayout {

    public SoundCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
