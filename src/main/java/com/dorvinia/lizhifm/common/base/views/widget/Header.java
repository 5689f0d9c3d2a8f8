/*
 * Inflates a fixed layout into itself and keeps its back button, title and first right button. The
 * title comes from XML when attributes are given, and setTitle can change it later. The back
 * button finishes the hosting activity.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * Title bar of a screen: a back button on the left (it finishes the activity unless a listener
 * is set), the title, and a right button that stays hidden until asked for.
 */
public class Header extends LinearLayout {

    private IconFontTextView mLeftButton;
    private TextView mTitleView;
    private IconFontTextView mRightButton1;

    public Header(Context context) {
        this(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Header(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Inflating with this as the root attaches the layout's views directly to the header.
        inflate(context, R.layout.view_header, this);
        mLeftButton = (IconFontTextView) findViewById(R.id.header_left_button);
        mTitleView = (TextView) findViewById(R.id.header_title);
        mRightButton1 = (IconFontTextView) findViewById(R.id.header_right_button_1);
        if (attrs != null) {
            // When the header is built in code, attrs is null and the title stays empty until
            // setTitle is called.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Header, defStyleAttr, 0);
            mTitleView.setText(a.getText(R.styleable.Header_headerTitle));
            // The TypedArray has to be recycled once it has been read.
            a.recycle();
        }
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a context that is itself an Activity is finished; under a wrapping context,
                // such as a themed wrapper, the back button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * The right button is only ever made visible here; no shown method hides it again.
     */
    public void setRightBtn1Shown() {
        mRightButton1.setVisibility(VISIBLE);
    }
}
