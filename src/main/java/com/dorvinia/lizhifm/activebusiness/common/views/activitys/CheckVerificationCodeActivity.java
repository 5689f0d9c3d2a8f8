/*
 * Uses the full shared form for the code step. onCreate fills the phone field with the new number
 * from the intent and disables it. onClick picks the request by view id: SMS code, voice code, or
 * checking the typed code. getPhoneNumber is overridden to read the intent extra, so every request
 * uses the number passed in, not the field's text.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;

/**
 * Third step of changing the phone number: an SMS (op 27) or voice (op 29) code goes to the new
 * number, and the typed code is checked (op 28); a checked code binds the new number (op 98).
 */
public class CheckVerificationCodeActivity extends PhoneNumStepActivity {

    public static final String EXTRA_OLD_PHONE = "old_phone";
    public static final String EXTRA_NEW_PHONE = "new_phone";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_DANGER_TOKEN = "danger_token";

    /** Bind type of the SMS code request. */
    private static final int SMS_TYPE = 2;

    public static Intent intentFor(Context context, String oldPhoneNumber, String newPhoneNumber, int type,
                                   String dangerToken) {
        return new Intent(context, CheckVerificationCodeActivity.class)
                .putExtra(EXTRA_OLD_PHONE, oldPhoneNumber)
                .putExtra(EXTRA_NEW_PHONE, newPhoneNumber)
                .putExtra(EXTRA_TYPE, type)
                .putExtra(EXTRA_DANGER_TOKEN, dangerToken);
    }

    @Override
    protected int flowType() {
        // Defaults to flow type 2 when the intent has no EXTRA_TYPE.
        return getIntent().getIntExtra(EXTRA_TYPE, 2);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // phoneEdit is only assigned in the base onCreate, so this must follow super.onCreate.
        phoneEdit.setText(getPhoneNumber());
        phoneEdit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_code_form_sms) {
            presenter.sendSmsCode(getPhoneNumber(), SMS_TYPE);
        } else if (v.getId() == R.id.phone_code_form_voice) {
            presenter.sendVoiceVerifyCode(getPhoneNumber());
        } else {
            // The else branch covers the next button, the third view given this listener. true
            // asks for a token with the check reply.
            presenter.checkSmsCode(getPhoneNumber(), getCodeNumber(), true);
        }
    }

    @Override
    public String getPhoneNumber() {
        // Overrides the base getter, which would return the edit text, with the number the intent
        // carried.
        return getIntent().getStringExtra(EXTRA_NEW_PHONE);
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
