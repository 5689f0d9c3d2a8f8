/*
 * Changes the signed-in account's password. onDoneBtnClick checks that the old password is not
 * empty and that PasswordChecker accepts the new one, showing a tip under the matching field if
 * either fails. It then sends both passwords as digests in a ChangePasswordScene while a progress
 * dialog shows. end() handles only that scene's op 81 reply: rcode 0 shows a toast and closes the
 * screen, any other reply shows the old-password tip, and a network failure goes to defaultEnd.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.utils.PasswordChecker;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.ChangePasswordResponse;
import com.dorvinia.lizhifm.network.scene.ChangePasswordScene;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.views.LZViews.LZInputText;

import butterknife.ButterKnife;

/**
 * Changes the signed-in account's password (op 81): the old password must be given and the new
 * one pass PasswordChecker; both go out as digests.
 */
public class ChangePasswordActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it.
     */
    LZInputText itOldPasswordEdit;
    TextView tvOldPasswordTip;
    LZInputText itNewPasswordEdit;
    TextView tvNewPasswordTip;
    TextView btDone;
    Header header;

    /**
     * The request in flight; end() compares each reply against it, so only this screen's own reply
     * is handled.
     */
    private ChangePasswordScene changePasswordScene;

    public static Intent intentFor(Context context) {
        return new Intent(context, ChangePasswordActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        header.setTitle(getString(R.string.change_password_title));
        // Registered here and removed in onDestroy.
        LizhiCore.getNetCore().addNetSceneEndListener(81, this);
        header.post(new ChangePasswordActivity$1(this));
    }

    @Override
    protected void onDestroy() {
        LizhiCore.getNetCore().removeNetSceneEndListener(81, this);
        super.onDestroy();
    }

    void onDoneBtnClick() {
        String oldPassword = itOldPasswordEdit.getEditText().getText().toString();
        String newPassword = itNewPasswordEdit.getEditText().getText().toString();
        // Both tips are hidden first, so only the current problem shows.
        tvOldPasswordTip.setVisibility(View.GONE);
        tvNewPasswordTip.setVisibility(View.GONE);
        if (oldPassword.length() == 0) {
            showTip(tvOldPasswordTip, R.string.change_password_old_empty);
            return;
        }
        // Codes 1 to 3 each reject the new password with their own tip; any other code lets it
        // pass.
        switch (PasswordChecker.checkPassword(newPassword)) {
            case 1:
                showTip(tvNewPasswordTip, R.string.change_password_length_error);
                return;
            case 2:
                showTip(tvNewPasswordTip, R.string.change_password_weak_error);
                return;
            case 3:
                showTip(tvNewPasswordTip, R.string.change_password_format_error);
                return;
            default:
                break;
        }
        // If making a digest fails, the method logs and returns before the dialog, so nothing is
        // sent.
        try {
            changePasswordScene = new ChangePasswordScene(DigestUtils.digestString(oldPassword),
                    DigestUtils.digestString(newPassword));
        } catch (Exception e) {
            LogUtils.error(e);
            return;
        }
        showProgressDialog("", true, null);
        LizhiCore.getNetCore().send(changePasswordScene);
    }

    void onHelpClick() {
        showDialog(getString(R.string.change_password_help_title), getString(R.string.change_password_help_msg));
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Replies for other op 81 scenes are ignored.
        if (scene != changePasswordScene) {
            return;
        }
        // The dialog is dismissed whatever the outcome of this scene.
        dismissProgressDialog();
        // errType 0 or 4 with errCode below 246 means a reply arrived; its rcode then decides the
        // outcome.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZUserPtlbuf.ResponseChangePassword response =
                    ((ChangePasswordResponse) changePasswordScene.request.getResponse()).response;
            // A missing response is treated the same as a non-zero rcode and shows the
            // old-password tip.
            if (response != null && response.getRcode() == 0) {
                ToastUtils.showToast(this, getString(R.string.change_password_success));
                finish();
            } else {
                showTip(tvOldPasswordTip, R.string.change_password_old_error);
            }
        } else {
            // Any other errType or errCode is left to the base activity's defaultEnd.
            defaultEnd(errType, errCode, errMsg, scene);
        }
    }

    private void showTip(TextView tip, int resId) {
        tip.setText(resId);
        tip.setVisibility(View.VISIBLE);
    }
}
