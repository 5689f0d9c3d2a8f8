/*
 * A vertical layout holding one title view. setData stores the bean and shows its title. The click
 * handler is installed once in the constructor and reads both the bean and the listener at tap
 * time, so either can be set or replaced later.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLiveControlMoreItemBean;

/**
 * One entry of the studio's "more" panel: its title; a tap tells the listener which entry.
 */
public class MyLiveControlMoreItem extends LinearLayout {

    /** Told which entry was tapped. */
    public interface OnItemClickListener {
        void onItemClick(MyLiveControlMoreItemBean item);
    }

    private final TextView titleView;
    /**
     * May be null; a null bean turns taps into no-ops.
     */
    private MyLiveControlMoreItemBean data;
    private OnItemClickListener listener;

    public MyLiveControlMoreItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setData, after setData(null), or with no listener does nothing.
                if (listener != null && data != null) {
                    listener.onItemClick(data);
                }
            }
        });
    }

    public void setData(MyLiveControlMoreItemBean bean) {
        data = bean;
        // A null bean clears the title text.
        titleView.setText(bean != null ? bean.title : null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
