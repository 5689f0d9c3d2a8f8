/*
 * Uses the shared phone form for the new-number step. It hides the code field and both send
 * buttons, so only the phone field and the next button stay visible. Every click asks for the
 * typed number's state with type 2. The old number and danger token are read back from the extras
 * that intentFor set.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;

/**
 * Second step of changing the phone number: the new number is typed and its state asked
 * (op 26); the code step follows.
 */
public class CheckNewPhoneNumActivity extends PhoneNumStepActivity {

    public static final String EXTRA_OLD_PHONE = "old_phone";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DANGER_TOKEN = "danger_token";

    /** Bind type of the phone-state request. */
    private static final int PHONE_STATE_TYPE = 2;

    public static Intent intentFor(Context context, String oldPhoneNumber, int type, String dangerToken) {
        return new Intent(context, CheckNewPhoneNumActivity.class)
                .putExtra(EXTRA_OLD_PHONE, oldPhoneNumber)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_DANGER_TOKEN, dangerToken);
    }

    /**
     * Called from the base onCreate; defaults to flow type 1 when the intent has no EXTRA_TYPE.
     */
    @Override
    protected int flowType() {
        return getIntent().getIntExtra(EXTRA_TYPE, 1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run after super.onCreate, which inflates the form. Views set to GONE cannot be
        // clicked, so the next button is the only source of onClick.
        hide(R.id.phone_code_form_code, R.id.phone_code_form_sms, R.id.phone_code_form_voice);
    }

    @Override
    public void onClick(View v) {
        // Does not check the clicked view, because only the next button remains visible.
        presenter.requestPhoneNumState(getPhoneNumber(), PHONE_STATE_TYPE);
    }

    @Override
    public String getOldPhoneNumber() {
        return getIntent().getStringExtra(EXTRA_OLD_PHONE);
    }

    @Override
    public String getDangerToken() {
        return getIntent().getStringExtra(EXTRA_DANGER_TOKEN);
    }
}
