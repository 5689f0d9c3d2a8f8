package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * The line over the identity wizard that says which photo step is shown and what to take; in
 * restore mode it also says that an earlier record is being continued.
 */
public class IdentityStepIndicator extends TextView {

    private boolean restoreMode;

    public IdentityStepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRestoreMode(boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

    /**
     * Shows step number (from 1) of count, with the step's title and tips.
     */
    public void setStep(int number, int count, int stepRes, int tipsRes) {
        String text = getContext().getString(R.string.upload_identity_step_format, number, count,
                getContext().getString(stepRes), getContext().getString(tipsRes));
        setText(restoreMode ? getContext().getString(R.string.upload_identity_restored) + text : text);
    }
}
