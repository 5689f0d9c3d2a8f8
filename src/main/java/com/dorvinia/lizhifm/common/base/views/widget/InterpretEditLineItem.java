package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * A form row: a title, an edit field with its hint, and a divider line under them.
 */
public class InterpretEditLineItem extends LinearLayout {

    private TextView titleView;
    private EditText editText;
    private View divider;

    public InterpretEditLineItem(Context context) {
        this(context, null);
    }

    public InterpretEditLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_interpret_edit_line_item, this);
        titleView = (TextView) findViewById(R.id.interpret_edit_title);
        editText = (EditText) findViewById(R.id.interpret_edit_text);
        divider = findViewById(R.id.interpret_edit_divider);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setDescriptionHint(int resId) {
        editText.setHint(resId);
    }

    public void setDescriptionHint(String hint) {
        editText.setHint(hint);
    }

    public void setTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public String getEditString() {
        return editText.getText().toString();
    }
}
