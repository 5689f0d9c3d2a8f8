package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * One row of the "Me" screen: an icon and a title on the left; a "new" tag, an unread count, a
 * red dot, a right-hand text and an arrow on the right. Only the icon, title and arrow show until
 * the screen asks for the others.
 */
public class MyGeneralItemView extends LinearLayout {

    private IconFontTextView mIconView;
    private TextView mTitleView;
    private TextView mNewTagView;
    private TextView mUpdateCountView;
    private View mRightRoundIcon;
    private TextView mRightTextView;

    public MyGeneralItemView(Context context) {
        this(context, null);
    }

    public MyGeneralItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGeneralItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_my_general_item, this);
        mIconView = (IconFontTextView) findViewById(R.id.my_general_item_icon);
        mTitleView = (TextView) findViewById(R.id.my_general_item_title);
        mNewTagView = (TextView) findViewById(R.id.my_general_item_new_tag);
        mUpdateCountView = (TextView) findViewById(R.id.my_general_item_update_count);
        mRightRoundIcon = findViewById(R.id.my_general_item_right_round_icon);
        mRightTextView = (TextView) findViewById(R.id.my_general_item_right_text);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGeneralItemView, defStyleAttr, 0);
            mTitleView.setText(a.getText(R.styleable.MyGeneralItemView_itemTitle));
            CharSequence icon = a.getText(R.styleable.MyGeneralItemView_itemIcon);
            if (icon != null) {
                mIconView.setText(icon);
            }
            a.recycle();
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getUpdateCount() {
        return mUpdateCountView;
    }

    public View getRightRoundIcon() {
        return mRightRoundIcon;
    }

    public void setShowNewTag(boolean show) {
        mNewTagView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows text on the right in the given text size and colour resources.
     */
    public void setRightText(String text, @DimenRes int sizeResId, @ColorRes int colorResId) {
        mRightTextView.setText(text);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(sizeResId));
        mRightTextView.setTextColor(getResources().getColor(colorResId));
        mRightTextView.setVisibility(VISIBLE);
    }
}
