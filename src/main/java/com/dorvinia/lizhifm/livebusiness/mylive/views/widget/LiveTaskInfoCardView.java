/*
 * A frame layout with only the code and XML constructors; it adds no behaviour of its own.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The anchor's live task card in the studio.
 */
public class LiveTaskInfoCardView extends FrameLayout {

    public LiveTaskInfoCardView(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the view is inflated from layout XML.
     */
    public LiveTaskInfoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
