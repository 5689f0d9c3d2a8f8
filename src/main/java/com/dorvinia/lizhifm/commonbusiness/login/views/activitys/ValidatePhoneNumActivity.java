package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.PhoneNumStepActivity;

/**
 * First step of changing the phone number: the account's present number is typed and the
 * server says whether this device is one the account often uses (op 7172); the new number's
 * step follows.
 */
public class ValidatePhoneNumActivity extends PhoneNumStepActivity {

    public static final String EXTRA_MODE = "mode";

    public static Intent intentFor(Context context, int mode) {
        return new Intent(context, ValidatePhoneNumActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected int flowType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hide(R.id.phone_code_form_code, R.id.phone_code_form_sms, R.id.phone_code_form_voice);
    }

    @Override
    public void onClick(View v) {
        presenter.requestOftenUseDevice(getPhoneNumber());
    }
}
