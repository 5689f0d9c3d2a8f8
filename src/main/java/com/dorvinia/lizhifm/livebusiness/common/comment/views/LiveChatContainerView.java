package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container a live room's chat list is shown in.
 */
public class LiveChatContainerView extends FrameLayout {

    public LiveChatContainerView(Context context) {
        super(context);
    }

    public LiveChatContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
