package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The notice a live room shows for a luck bag message; the studio holds it above its chat.
 */
public class LuckBagMsgNoticeView extends FrameLayout {

    public LuckBagMsgNoticeView(Context context) {
        super(context);
    }

    public LuckBagMsgNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
