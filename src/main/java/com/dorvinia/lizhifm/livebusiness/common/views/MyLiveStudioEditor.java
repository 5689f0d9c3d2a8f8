package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The anchor's input bar at the bottom of the studio.
 */
public class MyLiveStudioEditor extends FrameLayout {

    public MyLiveStudioEditor(Context context) {
        super(context);
    }

    public MyLiveStudioEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
