/*
 * Sends the login button to an e-mail or phone login, depending on whether AccountUtil reads the
 * account as an e-mail, and the WeChat button to a third-platform login. LoginPresenter does the
 * work and reports back through the IView methods. Those methods map each outcome to a toast, a
 * tip under the account field or a titled dialog. The authorize callbacks this screen receives are
 * forwarded to the presenter unchanged. onDestroy calls the presenter's onDestroy before the base
 * class's.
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
import com.dorvinia.lizhifm.activebusiness.login.component.ILoginComponent;
import com.dorvinia.lizhifm.activebusiness.login.presenter.LoginPresenter;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.BaseLoginActivity;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.util.AccountUtil;

/**
 * The login screen, started when no account is cached or from the cached accounts with one filled
 * in (EXTRA_ACCOUNT): an account (phone as "area-number", or e-mail) and password, or a third
 * platform. It is the view of LoginPresenter, which logs in and finishes it.
 */
public class LoginActivity extends BaseLoginActivity implements ILoginComponent.IView {

    /** WeChat, the sign-in platform the login button stands for. */
    private static final int PLATFORM_WECHAT = 22;

    /**
     * The account to fill in, set only by the two-argument intentFor.
     */
    public static final String EXTRA_ACCOUNT = "account";

    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView phoneTip;
    private LoginPresenter presenter;

    public static Intent intentFor(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * account is stored as given; a null account behaves like the one-argument form.
     */
    public static Intent intentFor(Context context, String account) {
        return intentFor(context).putExtra(EXTRA_ACCOUNT, account);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.login_page_title));
        accountEdit = (EditText) findViewById(R.id.login_account_edit);
        // getStringExtra returns null when the extra is absent, and setText(null) leaves the field
        // empty, so intentFor(context) opens a blank form.
        accountEdit.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        phoneTip = (TextView) findViewById(R.id.login_phone_tip);
        presenter = new LoginPresenter(this);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString().trim();
                // Unlike the account, the password is not trimmed, so leading and trailing spaces
                // count as part of it.
                String password = passwordEdit.getText().toString();
                // Hides the previous attempt's tip; showPhoneTip shows it again if the presenter
                // reports a phone problem.
                phoneTip.setVisibility(View.GONE);
                // An account that AccountUtil reads as an e-mail goes to mailLogin; anything else
                // is sent as a phone number.
                if (AccountUtil.isEmail(account)) {
                    presenter.mailLogin(account, password);
                } else {
                    presenter.phoneLogin(account, password);
                }
            }
        });
        findViewById(R.id.login_wechat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always WeChat; the constant is the platform id the presenter receives.
                presenter.thirdPlatformLogin(PLATFORM_WECHAT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showProgressDialog() {
        // Passes no dismiss Runnable, so the presenter is not told if the dialog goes away.
        showProgressDialog("", true, null);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showPhoneTip(String tip) {
        phoneTip.setText(tip);
        phoneTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdateDialog(Update update) {
        // The base class calls this dialog showUpgradeDialog.
        showUpgradeDialog(update);
    }

    @Override
    public void showPhoneNotReigsterDialog() {
        // Both not-registered dialogs share this title and differ only in the message.
        showDialog(getString(R.string.login_not_register_title), getString(R.string.login_phone_not_register_msg));
    }

    @Override
    public void showMailNotRegisterDialog() {
        showDialog(getString(R.string.login_not_register_title), getString(R.string.login_mail_not_register_msg));
    }

    @Override
    public void showPhoneOrPasswordErrorDialog() {
        showDialog(getString(R.string.login_fail), getString(R.string.login_phone_or_password_error));
    }

    @Override
    public void showMailOrPasswordErrorDialog() {
        showDialog(getString(R.string.login_fail), getString(R.string.login_mail_or_password_error));
    }

    @Override
    public void showPhoneOrPasswordErrorByManyTimesDialog(String title, String msg) {
        // Title and message come from the presenter, unlike the fixed-string dialogs above.
        showDialog(title, msg);
    }

    @Override
    public void showMailOrPasswordErrorByManyTimesDialog(String title, String msg) {
        showDialog(title, msg);
    }

    @Override
    public void onAuthorizeSucceeded(int platformId) {
        // The authorization result goes straight to the presenter, which continues the
        // third-platform login.
        presenter.onAuthorizeSucceeded(platformId);
    }

    @Override
    public void onAuthorizeCanceled(int platformId) {
        presenter.onAuthorizeCanceled(platformId);
    }

    @Override
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError error) {
        presenter.onAuthorizeFailed(platformId, error);
    }
}
