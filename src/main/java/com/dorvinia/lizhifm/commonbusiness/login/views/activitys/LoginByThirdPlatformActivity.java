package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.utils.LoginHelper;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.ThirdPlatformLoginHelper;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;

/**
 * Login through a third platform; the platform id comes in EXTRA_PLATFORM. The platform's
 * authorization starts at once (ThirdPlatformLoginHelper); once it succeeds LoginHelper logs in
 * with the platform's account and the screen finishes with RESULT_OK. A platform the app doesn't
 * have hands the user on to the app's own login (LoginNavigator), whose result is passed back.
 */
public class LoginByThirdPlatformActivity extends BaseLoginActivity {

    public static final String EXTRA_PLATFORM = "platform";

    private static final int REQUEST_LOGIN = 1;

    public static Intent intentFor(Context context, int platform) {
        Intent intent = new Intent(context, LoginByThirdPlatformActivity.class);
        intent.putExtra(EXTRA_PLATFORM, platform);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.login_third_platform_page_title));
        int platform = getIntent().getIntExtra(EXTRA_PLATFORM, 0);
        if (ShareManager.getInstance().getPlatform(platform) == null) {
            LoginNavigator.startLoginForResult(this, REQUEST_LOGIN);
        } else {
            ThirdPlatformLoginHelper.loginWithPlatform(this, platform);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onAuthorizeSucceeded(int platformId) {
        LoginHelper.getInstance().loginWithThirdPlatform(this, platformId, new LoginHelper.SimpleCallback() {
            @Override
            public void onSuccess() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onAuthorizeCanceled(int platformId) {
        dismissProgressDialog();
        ToastUtils.showToast(this, getString(R.string.share_auth_fail));
    }

    @Override
    public void onAuthorizeFailed(int platformId, IThirdPlatformManager.AuthorizeError error) {
        onAuthorizeCanceled(platformId);
    }
}
