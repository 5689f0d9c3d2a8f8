/*
 * Inflates a fixed layout and keeps its title, edit field, divider and unit label. Each setter
 * forwards to one of these views; the "description" setters act on the edit field. getEditString
 * reads whatever the field currently holds.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * A form row: a title, an edit field with its hint, and a divider line under them.
 */
public class InterpretEditLineItem extends LinearLayout {

    /**
     * These four views are found once in the constructor, and every setter assumes the layout
     * supplies them.
     */
    private TextView titleView;
    private EditText editText;
    private View divider;
    private TextView unitView;

    public InterpretEditLineItem(Context context) {
        this(context, null);
    }

    public InterpretEditLineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's views directly to the row.
        inflate(context, R.layout.view_interpret_edit_line_item, this);
        titleView = (TextView) findViewById(R.id.interpret_edit_title);
        editText = (EditText) findViewById(R.id.interpret_edit_text);
        divider = findViewById(R.id.interpret_edit_divider);
        unitView = (TextView) findViewById(R.id.interpret_edit_unit);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDescription(String description) {
        editText.setText(description);
    }

    public void setDescriptionColor(int color) {
        editText.setTextColor(color);
    }

    public void setDescriptionHintColor(int color) {
        editText.setHintTextColor(color);
    }

    /**
     * Takes a string resource id, not literal text.
     */
    public void setUnitText(int resId) {
        unitView.setText(resId);
    }

    public void setUnitTextColor(int color) {
        unitView.setTextColor(color);
    }

    public void setEditable(boolean editable) {
        // Disabling the field blocks input, but its text can still be read with getEditString.
        editText.setEnabled(editable);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /** Hides the soft keyboard if the edit field has it. */
    public void hideSoftKeyboard() {
        // The edit field's window token is used, so only a keyboard opened for this row's window
        // is hidden.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system can return no input service; the call is then skipped.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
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
        // Watchers are added, not replaced, so calling this twice leaves both watchers firing on
        // every change.
        editText.addTextChangedListener(watcher);
    }

    public void setDividerColor(int color) {
        divider.setBackgroundColor(color);
    }

    public String getEditString() {
        // Returns a copy of the current text as a String; later edits do not change it.
        return editText.getText().toString();
    }
}
