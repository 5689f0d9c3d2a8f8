package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * The login screen listing the cached accounts, started when at least one is cached.
 */
public class LoginCacheActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new Intent(context, LoginCacheActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.login_cache_page_title));
    }
}
