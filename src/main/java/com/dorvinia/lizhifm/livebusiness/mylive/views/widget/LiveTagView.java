/*
 * setHistoryList rebuilds the row as one text view per tag. Tapping a view marks it selected,
 * clears the selection on every other child and reports that tag to the listener.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;

import java.util.List;

/**
 * A row of the tags the anchor used before; a tap chooses one.
 */
public class LiveTagView extends LinearLayout {

    /** Told which tag was chosen. */
    public interface OnLiveTagChoseLisenter {
        void onLiveTagChoseLisenter(CommonUseLiveTag tag);
    }

    /**
     * Read when a tap happens, so a listener set after the list still receives taps on existing
     * views.
     */
    private OnLiveTagChoseLisenter listener;

    public LiveTagView(Context context) {
        super(context);
    }

    public LiveTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLiveTagChoseLisenter(OnLiveTagChoseLisenter listener) {
        this.listener = listener;
    }

    public void setHistoryList(List<CommonUseLiveTag> list) {
        // Old tags are removed first, so repeated calls replace the row. A null list leaves it
        // empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (final CommonUseLiveTag tag : list) {
            TextView view = new TextView(getContext());
            view.setText(tag.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comparing each child with the tapped view keeps exactly one child selected.
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setSelected(getChildAt(i) == v);
                    }
                    // With no listener a tap still moves the selection.
                    if (listener != null) {
                        listener.onLiveTagChoseLisenter(tag);
                    }
                }
            });
            addView(view);
        }
    }
}
