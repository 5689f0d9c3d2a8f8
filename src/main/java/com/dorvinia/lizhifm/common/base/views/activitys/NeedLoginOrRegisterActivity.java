package com.dorvinia.lizhifm.common.base.views.activitys;

import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;

/**
 * A screen whose actions need an account: it can send the user to sign in.
 */
public class NeedLoginOrRegisterActivity extends BaseActivity {

    /**
     * Opens the login screen (the cached-accounts one when accounts are remembered).
     */
    public void intentForLogin() {
        LoginNavigator.startLogin(this);
    }
}
