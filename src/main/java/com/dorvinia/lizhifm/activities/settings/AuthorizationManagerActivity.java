/*
 * Shows the shared simple page with only its header title set to the authorization manager title.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.os.Bundle;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;

/**
 * The list of third platforms the account authorized.
 */
public class AuthorizationManagerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_simple_page);
        ((Header) findViewById(R.id.header)).setTitle(getString(R.string.authorization_manager_page_title));
    }
}
