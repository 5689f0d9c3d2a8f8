package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * One row of a settings screen: a title on the left and, on the right, a text (NORMAL_TEXT) or
 * a second text and an on/off switch (NORMAL_SWITCH, NORMAL_SWITCH_NEW), with a divider under
 * it. The row is declared in a layout and given its kind with create() or setContentView(). The
 * switch only shows its state: the screen handles the row's clicks and calls setSwitchStyles.
 */
public class SettingsButton extends RelativeLayout {

    public enum SettingsBtnType {
        NORMAL_TEXT,
        NORMAL_SWITCH,
        NORMAL_SWITCH_NEW
    }

    private TextView titleView;
    private TextView textView;
    private TextView text2View;
    private Switch switchView;
    private View divider;

    public SettingsButton(Context context) {
        super(context);
    }

    public SettingsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The SettingsButton with this id under root, set up as the given kind.
     */
    public static SettingsButton create(View root, int id, SettingsBtnType type) {
        SettingsButton button = (SettingsButton) root.findViewById(id);
        button.setContentView(type);
        return button;
    }

    /**
     * Builds the row's views for the kind; calling it again rebuilds them.
     */
    public void setContentView(SettingsBtnType type) {
        removeAllViews();
        Context context = getContext();
        int padding = dp(16);
        setMinimumHeight(dp(52));
        setPadding(padding, 0, padding, 0);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(ALIGN_PARENT_LEFT);
        addView(titleView, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rightParams);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.GRAY);
        text2View = new TextView(context);
        text2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text2View.setTextColor(Color.GRAY);
        switchView = new Switch(context);
        switchView.setClickable(false);
        switchView.setFocusable(false);
        if (type == SettingsBtnType.NORMAL_TEXT) {
            right.addView(textView);
        } else {
            right.addView(text2View);
            right.addView(switchView);
        }

        divider = new View(context);
        divider.setBackgroundColor(0x1a000000);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
    }

    public void setButtonTitle(int resId) {
        titleView.setText(resId);
    }

    public void setButtonTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setButtonText(String text) {
        textView.setText(text);
    }

    public void setButtonText2(String text) {
        text2View.setText(text);
    }

    public void setButtonText2Color(int color) {
        text2View.setTextColor(color);
    }

    /**
     * Shows or hides the switch.
     */
    public void setButtonVisibilty(int visibility) {
        switchView.setVisibility(visibility);
    }

    public void setDividerNewColor(int color) {
        divider.setBackgroundColor(color);
    }

    public void setSettingBtnBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setSwitchStyles(boolean on) {
        switchView.setChecked(on);
    }

    public boolean isSwitchOn() {
        CompoundButton button = switchView;
        return button != null && button.isChecked();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
