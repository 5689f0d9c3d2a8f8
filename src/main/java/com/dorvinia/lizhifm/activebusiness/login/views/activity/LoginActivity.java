package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * The login screen, started when no account is cached.
 */
public class LoginActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.login_page_title));
    }
}
