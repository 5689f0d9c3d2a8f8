package com.dorvinia.lizhifm.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.page.SchemeJumpUtil;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The launcher, and the door for notifications: without an account it opens the login screen;
 * with one it opens the main screen and, on top of it, the screen the intent names
 * ("component_name" with the intent's other extras, or "user_id" for a profile), or that its
 * "lizhifm:" link names (SchemeJumpUtil). It shows nothing itself; a sign-in from the login screen
 * it opened routes the same way.
 */
public class EntryPointActivity extends BaseActivity {

    public static final String EXTRA_COMPONENT_NAME = "component_name";
    public static final String EXTRA_USER_ID = "user_id";

    private static final int REQUEST_LOGIN = 1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!isLogin()) {
            LoginNavigator.startLoginForResult(this, REQUEST_LOGIN);
            return;
        }
        route(getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            route(getIntent());
        }
        finish();
    }

    private void route(Intent intent) {
        startActivity(NavBarActivity.intentFor(this));
        if (intent != null && intent.getData() != null) {
            // A deep link: its target opens over the main screen.
            SchemeJumpUtil.getInstance().handleIntent(this, intent);
            return;
        }
        Intent target = createTargetIntent(intent);
        if (target != null) {
            try {
                startActivity(target);
            } catch (Exception e) {
                // A target that is not part of the app leaves the user on the main screen.
                LogUtils.error(e);
            }
        }
    }

    private Intent createTargetIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getParcelableExtra(EXTRA_COMPONENT_NAME);
        if (component != null) {
            Intent target = new Intent();
            target.setComponent(component);
            if (intent.getExtras() != null) {
                target.putExtras(intent.getExtras());
                target.removeExtra(EXTRA_COMPONENT_NAME);
            }
            return target;
        }
        long userId = intent.getLongExtra(EXTRA_USER_ID, 0L);
        if (userId > 0) {
            return UserPlusActivity.intentFor(this, userId);
        }
        return null;
    }
}
