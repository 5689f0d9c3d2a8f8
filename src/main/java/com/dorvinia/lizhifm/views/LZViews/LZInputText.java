/*
 * Wraps a single EditText, set up for password input, in a FrameLayout and exposes it through
 * getEditText.
 */
package com.dorvinia.lizhifm.views.LZViews;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A password input line: the EditText inside it takes the text.
 */
public class LZInputText extends FrameLayout {

    private final EditText editText;

    public LZInputText(Context context) {
        this(context, null);
    }

    public LZInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // The password variation only takes effect when combined with TYPE_CLASS_TEXT, so the
        // class bit must stay.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field fills the frame's width and takes the height its text needs.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
