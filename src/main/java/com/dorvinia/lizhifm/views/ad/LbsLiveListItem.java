/*
 * Inflates the list-row layout into itself and fills its name and distance views from a card.
 */
package com.dorvinia.lizhifm.views.ad;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.model.LbsLiveCard;

/**
 * One row of the nearby lives: the live's name and its distance.
 */
public class LbsLiveListItem extends LinearLayout {

    private final TextView nameView;
    private final TextView distanceView;
    private String cobubPageName;
    private String cobubExtra;

    public LbsLiveListItem(Context context) {
        super(context);
        // Passing this as root attaches the layout's views to this row, which lets the
        // findViewById calls below find them.
        inflate(context, R.layout.view_lbs_list_item, this);
        nameView = (TextView) findViewById(R.id.lbs_item_name);
        distanceView = (TextView) findViewById(R.id.lbs_item_distance);
    }

    public void setData(int position, LbsLiveCard card) {
        // A card without a live shows an empty name.
        nameView.setText(card.live != null ? card.live.name : "");
        // The distance is divided by 1000 before formatting, so a distance of 2500 reaches the
        // lbs_distance string as 2.5.
        distanceView.setText(getContext().getString(R.string.lbs_distance, card.distance / 1000d));
    }

    public void setCobubInfo(String cobubPageName, String cobubExtra) {
        // Kept on the row; setData does not read them.
        this.cobubPageName = cobubPageName;
        this.cobubExtra = cobubExtra;
    }
}
