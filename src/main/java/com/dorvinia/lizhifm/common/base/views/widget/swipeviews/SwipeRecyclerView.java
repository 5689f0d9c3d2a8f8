package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The list inside a RefreshLoadRecyclerLayout.
 */
public class SwipeRecyclerView extends RecyclerView {

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean requestDisallow;

    /**
     * When set, a touch on this list keeps its parents from taking the gesture (a list inside
     * another scrolling list).
     */
    public void setRequestDisallow(boolean requestDisallow) {
        this.requestDisallow = requestDisallow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (requestDisallow && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
