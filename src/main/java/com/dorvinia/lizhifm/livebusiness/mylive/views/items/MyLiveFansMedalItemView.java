/*
 * A horizontal row built in code with two text views, one for the medal name and one for the fans
 * count. setMedal fills both from the protocol medal.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

/**
 * One fans medal of the anchor: its name and how many fans wear it.
 */
public class MyLiveFansMedalItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView countView;

    public MyLiveFansMedalItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        nameView = new TextView(context);
        // Only the name view gets an id, so only it can be found by id.
        nameView.setId(R.id.my_live_fans_medal_item_name);
        countView = new TextView(context);
        addView(nameView);
        addView(countView);
    }

    public void setMedal(LZLiveBusinessPtlbuf.fansMedal medal) {
        nameView.setText(medal.getName());
        // The count is formatted into a string resource, with the fans count as its argument.
        countView.setText(getContext().getString(R.string.my_live_fans_medal_count, medal.getFansCount()));
    }
}
