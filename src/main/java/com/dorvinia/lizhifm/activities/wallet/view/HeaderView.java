/*
 * Wallet title bar built from an inflated layout holding a back icon, a title, and a right-hand
 * action shown as both an icon and a text. The constructor looks up all four views, so the setters
 * can be called any time after construction.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class HeaderView extends RelativeLayout {
    private IconFontTextView backIconTv;
    private TextView titleTv;
    private IconFontTextView rightIconTv;
    private TextView rightTv;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_wallet_header, this);
        backIconTv = (IconFontTextView) findViewById(R.id.back_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rightIconTv = (IconFontTextView) findViewById(R.id.right_icon_tv);
        rightTv = (TextView) findViewById(R.id.right_tv);
    }

    /**
     * The right listener goes on both the right text and the right icon, so either one triggers
     * the same action. Passing null removes that listener.
     */
    public void setListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        backIconTv.setOnClickListener(leftListener);
        rightTv.setOnClickListener(rightListener);
        rightIconTv.setOnClickListener(rightListener);
    }

    public void setTitle(@StringRes int resId) {
        titleTv.setText(resId);
    }

    public void setRightTv(@StringRes int resId) {
        rightTv.setText(resId);
    }
}
