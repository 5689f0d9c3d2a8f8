package com.dorvinia.lizhifm.activebusiness.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.BindPhoneActivity;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginActivity;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginCacheActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.commonbusiness.login.models.storage.LoginRecordStorage;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.LoginByThirdPlatformActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Login from the app's start (the launcher without an account opens LoginActivity), against the
 * stand-in: the phone's state (op 26) decides the outcome; a password login then ends at the
 * password digest (its algorithm is hidden); a platform login the stand-in refuses opens the
 * phone binding, after which the platform logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final LoginRig rig = new LoginRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private static LoginActivity startLogin() {
        Intent login = LoginRig.launch();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private static void logIn(LoginActivity login, String account) {
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void phoneStateDecidesTheOutcome() throws Exception {
        rig.register("86-13900000003", "digest");
        final LoginActivity login = startLogin();
        final TextView tip = (TextView) login.findViewById(R.id.login_phone_tip);

        logIn(login, "86-13900000001");
        LoginRig.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && LoginRig.textOf(ShadowDialog.getLatestDialog()).contains(login.getString(R.string.login_phone_not_register_msg)));

        logIn(login, "1-5550100");
        LoginRig.waitFor(() -> login.getString(R.string.login_phone_not_register_toast).equals(ShadowToast.getTextOfLatestToast()));

        logIn(login, "13900-x");
        LoginRig.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.validate_phone_number_error), tip.getText().toString());

        logIn(login, "86-13900000003");
        LoginRig.waitFor(() -> rig.server.requestCount(26) == 4);
        LoginRig.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // the password digest's algorithm is hidden: no login request (op 1) goes out
        assertEquals(0, rig.server.requestCount(1));
        assertEquals(View.GONE, tip.getVisibility());
    }

    /**
     * The platform's answer is delivered to the login screen, its authorize listener. WeChat's
     * token exchange (a blanked app id, WeChat's server) never ran, so the platform's store holds
     * no account: the login (op 1) carries platform 22 with an empty openid, which no phone is
     * bound to, and is refused (rcode 4). Binding it to a registered phone (7188, 27, 28, 7187)
     * makes its next platform login (LoginHelper) log in as that phone's user.
     */
    @Test
    public void refusedPlatformLoginOpensBindPhoneAndLogsInOnceBound() throws Exception {
        String phone = "86-13788990011";
        rig.register(phone, "digest");
        BindPhoneActivity bind = LoginRig.bindPlatform(rig.server, startLogin(), phone);

        assertEquals(NavBarActivity.class.getName(), LoginRig.nextStarted(bind).getComponent().getClassName());
        assertEquals(rig.server.userOf(phone), SessionManager.getSessionDBHelper().getSessionUid());
        assertEquals(bind.getString(R.string.login_success_titile), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A returning user: the platform sign-in bound to an account leaves its record (the screen's
     * password sign-in ends at the hidden digest, so it stores none); after a log out the launcher
     * lists it first (a platform record has no name or account to show: nothing stores a user's
     * profile and WeChat's openid never came), picking its row opens the login screen with its
     * account filled in, and the platform's sign-in there passes RESULT_OK back to the launcher,
     * which opens the main screen.
     */
    @Test
    public void aReturningUserPicksTheCachedAccountAndSignsInToTheMainScreen() throws Exception {
        String phone = "86-13900000030";
        CoreServiceRig.signIn(phone, "digest");
        LizhiCore.logout();
        LoginRig.nextStarted(LoginRig.bindPlatform(rig.server, startLogin(), phone));
        LizhiCore.logout();

        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, launch).create().get();
        Intent cacheIntent = shadowOf(entry).getNextStartedActivityForResult().intent;
        assertEquals(LoginCacheActivity.class.getName(), cacheIntent.getComponent().getClassName());
        LoginCacheActivity cache = Robolectric.buildActivity(LoginCacheActivity.class, cacheIntent).setup().get();
        View content = cache.findViewById(R.id.simple_page_content);
        ViewGroup rows = (ViewGroup) content.getParent();
        rows.getChildAt(rows.indexOfChild(content) + 1).performClick();
        LoginActivity login = LoginRig.platformSignInFrom(cache);
        String account = LoginRecordStorage.getLoginRecords(app).optJSONObject(0).optString("account");
        assertEquals(account, login.getIntent().getStringExtra(LoginActivity.EXTRA_ACCOUNT));
        assertEquals(account, ((EditText) login.findViewById(R.id.login_account_edit)).getText().toString());
        shadowOf(entry).receiveResult(cacheIntent, shadowOf(cache).getResultCode(), null);
        assertEquals(NavBarActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(rig.server.userOf(phone), SessionManager.getSessionDBHelper().getSessionUid());
    }

    @Test
    public void platformSignInFailsWithoutItsClient() throws Exception {
        LoginActivity login = startLogin();
        login.findViewById(R.id.login_wechat_button).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not installed"));

        // the platform's answer when the user backs out of its sign-in
        login.onAuthorizeCanceled(22);
        assertEquals(login.getString(R.string.share_auth_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rig.server.requestCount(1));

        // the action-routed platform login screen starts the same sign-in at once
        ShadowToast.reset();
        Robolectric.buildActivity(LoginByThirdPlatformActivity.class,
                LoginNavigator.createThirdPlatformLoginIntent(login, 22)).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not installed"));
    }
}
