/*
 * Chooses the login screen from the number of cached accounts: with at least one,
 * LoginCacheActivity is opened, otherwise LoginActivity. startLogin and startLoginForResult share
 * this choice, the latter delivering a result under the caller's request code;
 * createThirdPlatformLoginIntent builds the intent for a third-platform login.
 */
package com.dorvinia.lizhifm.commonbusiness.login.component.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginActivity;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginCacheActivity;
import com.dorvinia.lizhifm.commonbusiness.login.models.storage.LoginRecordStorage;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.LoginByThirdPlatformActivity;

public class LoginNavigator {
    public static void startLogin(Context context) {
        // A null context is ignored and no screen is started.
        if (context == null) {
            return;
        }
        Intent intent;
        if (LoginRecordStorage.getCachedAccountCount(context) > 0) {
            intent = LoginCacheActivity.intentFor(context);
        } else {
            intent = LoginActivity.intentFor(context);
        }
        context.startActivity(intent);
    }

    public static void startLoginForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // Same choice as startLogin; the result returns to the activity's onActivityResult with
        // requestCode.
        if (LoginRecordStorage.getCachedAccountCount(activity) > 0) {
            intent = LoginCacheActivity.intentFor(activity);
        } else {
            intent = LoginActivity.intentFor(activity);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent createThirdPlatformLoginIntent(Context context, int platform) {
        return LoginByThirdPlatformActivity.intentFor(context, platform);
    }
}
