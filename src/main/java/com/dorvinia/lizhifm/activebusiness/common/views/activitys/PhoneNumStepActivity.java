/*
 * Base class for the phone-change step screens. Its onCreate inflates the shared form, sets this
 * activity as the click listener of the SMS, voice and next buttons, and creates and inits a
 * CheckPhoneNumPresenter with the subclass's flowType. Subclasses then hide or fill views after
 * calling super.onCreate and decide in onClick what a click sends. The getters feed the presenter.
 * The old number and danger token stay null unless a step overrides them.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.activebusiness.common.presenter.CheckPhoneNumPresenter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * One step of changing the account's phone number: a form (phone, code, buttons, tip) whose
 * buttons go to a CheckPhoneNumPresenter of the step's flow type. Subclasses show the views
 * their step uses and say what a click sends.
 */
public abstract class PhoneNumStepActivity extends BaseActivity implements CheckPhoneNumConstract.IView, View.OnClickListener {

    /**
     * Created in onCreate and destroyed in onDestroy.
     */
    protected CheckPhoneNumPresenter presenter;
    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected TextView tipView;

    /** The presenter's flow type for this step. */
    protected abstract int flowType();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_code_form);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.change_phone_title));
        phoneEdit = (EditText) findViewById(R.id.phone_code_form_phone);
        codeEdit = (EditText) findViewById(R.id.phone_code_form_code);
        tipView = (TextView) findViewById(R.id.phone_code_form_tip);
        // The three buttons share one listener, so a subclass's onClick must tell them apart by
        // view id if it needs to.
        findViewById(R.id.phone_code_form_sms).setOnClickListener(this);
        findViewById(R.id.phone_code_form_voice).setOnClickListener(this);
        findViewById(R.id.phone_code_form_next).setOnClickListener(this);
        // flowType() is called here, during the base onCreate, so an override must not depend on
        // anything the subclass sets up in its own onCreate.
        presenter = new CheckPhoneNumPresenter(this, flowType());
        presenter.init(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the activity's own teardown runs.
        presenter.onDestroy();
        super.onDestroy();
    }

    /** Hides the form's views this step does not use. */
    protected void hide(int... ids) {
        // Each id must exist in the inflated form; a missing one makes findViewById return null
        // and this line throw.
        for (int id : ids) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed, so leading or trailing spaces are never sent as part of the number.
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getOldPhoneNumber() {
        return null;
    }

    @Override
    public String getCodeNumber() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public String getDangerToken() {
        return null;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(getString(R.string.progress_loading), false, null);
    }

    @Override
    public void showTip(String tip) {
        tipView.setText(tip);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showSoftKeyboard() {
        showSoftKeyboard(phoneEdit);
    }
}
