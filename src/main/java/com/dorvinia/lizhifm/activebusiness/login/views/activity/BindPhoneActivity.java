/*
 * Collects a phone number and a code, hands each button press to BindPhonePresenter, and turns the
 * presenter's callbacks into a tip line, toasts, a dialog or closing the screen. userData read
 * from the intent picks the presenter's mode and is passed again with each code request. The tip
 * is hidden at every button press and shown again by whichever callback answers. The presenter is
 * released in onDestroy through removeBinding.
 */
package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.activebusiness.login.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.activebusiness.login.presenter.BindPhonePresenter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * Binds a phone: to the signed-in account, or (with a third platform's user) to that platform.
 * The phone is checked, a code is sent to it and checked, then the bind is sent; it finishes with
 * RESULT_OK once bound. It is the view of BindPhonePresenter.
 */
public class BindPhoneActivity extends BaseActivity implements IGetCheckCodeComponent.IBindPhoneView {

    /**
     * Key of the serialized ThirdPlatformUserData; the key is absent for a plain bind.
     */
    private static final String EXTRA_USER_DATA = "third_platform_user_data";

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView tip;
    private ThirdPlatformUserData userData;
    private BindPhonePresenter presenter;

    public static Intent intentFor(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    /**
     * A null userData adds no extra, giving the same intent as the one-argument form, so onCreate
     * then reads null and picks mode 1.
     */
    public static Intent intentFor(Context context, ThirdPlatformUserData userData) {
        Intent intent = intentFor(context);
        if (userData != null) {
            intent.putExtra(EXTRA_USER_DATA, userData);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bind_phone);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.bind_phone_title));
        phoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        codeEdit = (EditText) findViewById(R.id.bind_phone_code_edit);
        tip = (TextView) findViewById(R.id.bind_phone_tip);
        userData = (ThirdPlatformUserData) getIntent().getSerializableExtra(EXTRA_USER_DATA);
        // Mode 1 when no platform user came in and 2 when one did; for example, intentFor(context,
        // null) leads to mode 1.
        presenter = new BindPhonePresenter(this, userData == null ? 1 : 2);
        findViewById(R.id.bind_phone_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.setVisibility(View.GONE);
                // The number is trimmed so stray spaces are not sent; userData may be null here,
                // as in mode 1.
                presenter.checkAndSendSMSCode(phoneEdit.getText().toString().trim(), userData);
            }
        });
        findViewById(R.id.bind_phone_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.setVisibility(View.GONE);
                // Both fields are trimmed; the answer comes back through onVerifyCheckCodeSuccess
                // or onVerifyCheckCodeFail.
                presenter.verifyCheckCode(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.bind_phone_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logOut();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.removeBinding();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void startRequest() {
        // The Runnable hands the progress dialog's dismissal back to the presenter through
        // notifyProgressDismiss.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                presenter.notifyProgressDismiss();
            }
        });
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
        // resId is a string resource id and is resolved here before it reaches the tip.
        showTip(getString(resId));
    }

    @Override
    public void showLoginDialog() {
        showDialog(getString(R.string.bind_phone_registered_title), getString(R.string.bind_phone_registered_msg));
    }

    @Override
    public void onSendSMSCodeSuccess() {
        showTip(getString(R.string.bind_phone_code_sent));
    }

    @Override
    public void onSendVoiceCodeSuccess() {
        // SMS and voice codes share the same tip text.
        showTip(getString(R.string.bind_phone_code_sent));
    }

    @Override
    public void onVerifyCheckCodeSuccess(String token) {
        // Only shows a tip; the token is not used here, and the bind result arrives separately
        // through onBindPhoneSuccess or onBindPhoneError.
        showTip(getString(R.string.bind_phone_code_checked));
    }

    @Override
    public void onVerifyCheckCodeFail(int rcode, String msg) {
        showTip(msg);
    }

    @Override
    public void onBindPhoneSuccess() {
        ToastUtils.showToast(this, getString(R.string.bind_phone_success_toast));
        // RESULT_OK tells whoever started this screen for a result that the phone is now bound.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBindPhoneError(int rcode) {
        // Only rcode 1 gets its own message; 2, 3 and -100 all fall through to the general failure
        // text.
        showTip(getString(rcode == 1 ? R.string.bind_phone_has_bound : R.string.bind_phone_fail));
    }

    @Override
    public void logOutSuccess() {
        // Clears the local session once the presenter reports the logout, then leaves the screen.
        LizhiCore.logout();
        finish();
    }

    /**
     * Every tip callback shares this one line, so each call replaces the previous text.
     */
    private void showTip(String text) {
        tip.setText(text);
        tip.setVisibility(View.VISIBLE);
    }
}
