package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The notice a live room shows when a listener enters it; the studio holds it under its top panel.
 */
public class EnterLiveRoomNoticeView extends FrameLayout {

    public EnterLiveRoomNoticeView(Context context) {
        super(context);
    }

    public EnterLiveRoomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
