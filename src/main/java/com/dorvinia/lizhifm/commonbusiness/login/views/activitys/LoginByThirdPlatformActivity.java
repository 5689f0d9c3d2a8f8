package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * Login through a third platform; the platform id comes in EXTRA_PLATFORM.
 */
public class LoginByThirdPlatformActivity extends BaseActivity {

    public static final String EXTRA_PLATFORM = "platform";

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
    }
}
