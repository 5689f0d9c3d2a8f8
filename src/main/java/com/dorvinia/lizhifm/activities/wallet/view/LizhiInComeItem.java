/*
 * Shows one income record as a row with its time, description and amount text, with the leading
 * part of the amount text enlarged. Views are looked up once at construction. bindRecord fills
 * them from a record, or clears them when the record is null.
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

public class LizhiInComeItem extends RelativeLayout {
    private TextView timeTv;
    private TextView contentTv;
    private TextView coinCountTv;

    public LizhiInComeItem(Context context) {
        this(context, null);
    }

    public LizhiInComeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiInComeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_lizhi_income_item, this);
        timeTv = (TextView) findViewById(R.id.item_time_tv);
        contentTv = (TextView) findViewById(R.id.item_content_tv);
        coinCountTv = (TextView) findViewById(R.id.item_coin_count);

    }

    public void bindRecord(LZModelsPtlbuf.transactionRecord record) {
        if (record != null) {
            timeTv.setText(TimerUtil.formatTime((long) record.getTime()));
            contentTv.setText(record.getContent());
            // The amount is printed as is, with no sign added, and inserted into the
            // lizhi_notes_lizhi_income string.
            String value = String.valueOf(record.getAmount());
            // One more than the digit count, so the enlarged span reaches one character past the
            // number's length; e.g. amount 25 gives a span over characters 0 to 2.
            int length = value.length() + 1;
            String str = getResources().getString(R.string.lizhi_notes_lizhi_income, value);
            SpannableString styledStr = new SpannableString(str);
            styledStr.setSpan(new RelativeSizeSpan(1.4f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            coinCountTv.setText(styledStr);
        } else {
            timeTv.setText("");
            contentTv.setText("");
            coinCountTv.setText("");
        }
    }
}
