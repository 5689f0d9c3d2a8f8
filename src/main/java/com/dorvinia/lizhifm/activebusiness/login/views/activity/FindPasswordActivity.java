/*
 * Lets a user prove they own a phone. The three buttons all go through one onClick to
 * FindPasswordPresenter, which answers through the view callbacks. Those callbacks write to a
 * single tip line or leave the screen. A verified code finishes with RESULT_OK and the token.
 * showLoginDialog opens the login screen rather than a dialog. The presenter is created last in
 * onCreate, after the views are found, and released in onDestroy.
 */
package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.activebusiness.login.presenter.FindPasswordPresenter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;

/**
 * Finding a lost password: an SMS or voice code goes to a registered phone and is checked; the
 * checked code's token is handed back as the result (EXTRA_TOKEN).
 */
public class FindPasswordActivity extends BaseActivity implements IGetCheckCodeComponent.IFindPasswordView, View.OnClickListener {

    /**
     * Key of the token in the result intent; the starter reads it from the data given to its
     * onActivityResult.
     */
    public static final String EXTRA_TOKEN = "token";

    private FindPasswordPresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView tipView;

    public static Intent intentFor(Context context) {
        return new Intent(context, FindPasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_code_form);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.find_password_title));
        phoneEdit = (EditText) findViewById(R.id.phone_code_form_phone);
        codeEdit = (EditText) findViewById(R.id.phone_code_form_code);
        tipView = (TextView) findViewById(R.id.phone_code_form_tip);
        findViewById(R.id.phone_code_form_sms).setOnClickListener(this);
        findViewById(R.id.phone_code_form_voice).setOnClickListener(this);
        findViewById(R.id.phone_code_form_next).setOnClickListener(this);
        presenter = new FindPasswordPresenter(this);
    }

    @Override
    protected void onDestroy() {
        presenter.removeBinding();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read once for whichever of the three buttons was pressed, and trimmed of surrounding
        // spaces.
        String phone = phoneEdit.getText().toString().trim();
        // The SMS, voice and next buttons are the only views that register this listener.
        if (v.getId() == R.id.phone_code_form_sms) {
            presenter.getSMSCheckCode(phone);
        } else if (v.getId() == R.id.phone_code_form_voice) {
            presenter.getVoiceCheckCode(phone);
        } else {
            presenter.verifyCheckCode(phone, codeEdit.getText().toString().trim());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void startRequest() {
        // No dismiss Runnable is passed, so this screen never calls notifyProgressDismiss, unlike
        // the bind screen.
        showProgressDialog(getString(R.string.progress_loading), false, null);
    }

    @Override
    public void onRequestFinished() {
        dismissProgressDialog();
    }

    @Override
    public void showPrompt(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void phoneStatusError(int resId) {
        // The tip is never hidden here; each callback just replaces its text.
        tipView.setText(resId);
    }

    @Override
    public void showLoginDialog() {
        // Starts the login screen on top of this one instead of showing a dialog; this screen
        // stays open underneath.
        LoginNavigator.startLogin(this);
    }

    @Override
    public void onSendSMSCodeSuccess() {
        tipView.setText(R.string.check_code_sms_sended);
    }

    @Override
    public void onSendVoiceCodeSuccess() {
        tipView.setText(R.string.check_code_voice_sended);
    }

    @Override
    public void onVerifyCheckCodeSuccess(String token) {
        // Finishing right away hands the token back to the screen that started this one for a
        // result.
        setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, token));
        finish();
    }

    @Override
    public void onVerifyCheckCodeFail(int rcode, String msg) {
        tipView.setText(msg);
    }

    @Override
    public void onAccountHasNotRegister() {
        // Shown on the same tip line as the code-sent and failure texts.
        tipView.setText(R.string.find_password_not_registered);
    }
}
