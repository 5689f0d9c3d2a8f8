/*
 * Shows one withdrawal record as a row with time, description and amount, matching the income row
 * except for the amount text. Its three views are found once in the constructor. bindRecord either
 * fills them from a record or clears them for null.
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

public class LizhiWithdrawalsItem extends RelativeLayout {
    private TextView timeTv;
    private TextView contentTv;
    private TextView coinCountTv;

    public LizhiWithdrawalsItem(Context context) {
        this(context, null);
    }

    public LizhiWithdrawalsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiWithdrawalsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_withdrawals_list_item, this);
        timeTv = (TextView) findViewById(R.id.item_time_tv);
        contentTv = (TextView) findViewById(R.id.item_content_tv);
        coinCountTv = (TextView) findViewById(R.id.item_coin_count);

    }

    public void bindRecord(LZModelsPtlbuf.transactionRecord record) {
        if (record != null) {
            timeTv.setText(TimerUtil.formatTime((long) record.getTime()));
            contentTv.setText(record.getContent());
            int amount = record.getAmount();
            // Negative amounts are shown without their sign: -50 becomes "50", and 50 stays "50".
            String value = String.valueOf(amount < 0 ? Math.abs(amount) : amount);
            // One more than the printed digits, so -50 gives a span over the first 3 characters of
            // the lizhi_notes_lizhi_wd string.
            int length = value.length() + 1;
            String str = getResources().getString(R.string.lizhi_notes_lizhi_wd, value);
            SpannableString styledStr = new SpannableString(str);
            styledStr.setSpan(new RelativeSizeSpan(1.4f), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            coinCountTv.setText(styledStr);
        } else {
            // Clearing on null keeps the row from showing values from an earlier record.
            timeTv.setText("");
            contentTv.setText("");
            coinCountTv.setText("");
        }
    }
}
