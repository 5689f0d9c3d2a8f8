/*
 * Shows one transaction record as a list row with its time, description and amount, with the
 * amount colored and enlarged by transaction type. The layout is inflated, and its three text
 * views and two colors are looked up once in the constructor. bindRecord fills them from a record,
 * or blanks them when the record is null.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class DealingSlipItem extends RelativeLayout {
    private int incomeColor;
    private int outcomeColor;
    private TextView timeTv;
    private TextView contentTv;
    private TextView coinCountTv;

    public DealingSlipItem(Context context) {
        this(context, null);
    }

    public DealingSlipItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DealingSlipItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_dealing_slip_item, this);
        timeTv = (TextView) findViewById(R.id.item_time_tv);
        contentTv = (TextView) findViewById(R.id.item_content_tv);
        coinCountTv = (TextView) findViewById(R.id.item_coin_count);
        outcomeColor = getResources().getColor(R.color.color_ffc341);
        incomeColor = getResources().getColor(R.color.color_fe5353);
    }

    public void bindRecord(LZModelsPtlbuf.transactionRecord record) {
        if (record != null) {
            timeTv.setText(TimerUtil.formatTime((long) record.getTime()));
            contentTv.setText(record.getContent());
            int color;
            String value;

            // Type 1 gets incomeColor and an explicit plus sign. Every other type uses
            // outcomeColor and the amount as it prints, so a negative amount keeps its minus sign.
            if (record.getType() == 1) {
                color = incomeColor;
                value = String.valueOf("+" + record.getAmount());
            } else {
                color = outcomeColor;
                value = String.valueOf(record.getAmount());
            }
            // Length of the signed amount text, e.g. 3 for "+30" or "-30", which sets how many
            // leading characters the span enlarges.
            int length = value.length();
            String str = getResources().getString(R.string.ds_coin_item_coin, value);
            SpannableString styledStr = new SpannableString(str);
            // Enlarges the first length characters of the formatted string 1.4 times.
            styledStr.setSpan(new RelativeSizeSpan(1.4f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            coinCountTv.setText(styledStr);
            coinCountTv.setTextColor(color);
        } else {
            // A null record clears all three texts so the row shows no earlier values; the
            // amount's last text color is left as it was.
            timeTv.setText("");
            contentTv.setText("");
            coinCountTv.setText("");
        }
    }
}
