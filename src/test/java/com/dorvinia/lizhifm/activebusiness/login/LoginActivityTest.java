package com.dorvinia.lizhifm.activebusiness.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.BindPhoneActivity;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.LoginActivity;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.LoginByThirdPlatformActivity;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.stubserver.AccountOps;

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
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, launch).create().get();
        Intent login = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    private static Intent nextStarted(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        LoginRig.waitFor(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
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
        final LoginActivity login = startLogin();

        login.onAuthorizeSucceeded(22);
        Intent bindIntent = nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertFalse(SessionManager.getSessionDBHelper().hasSession());

        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        final TextView tip = (TextView) bind.findViewById(R.id.bind_phone_tip);
        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        LoginRig.waitFor(() -> bind.getString(R.string.bind_phone_code_sent).equals(tip.getText().toString()));
        ((EditText) bind.findViewById(R.id.bind_phone_code_edit)).setText(rig.server.area(AccountOps.class).codeSentTo(phone));
        bind.findViewById(R.id.bind_phone_submit).performClick();

        assertEquals(NavBarActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
        assertEquals(rig.server.userOf(phone), SessionManager.getSessionDBHelper().getSessionUid());
        assertEquals(bind.getString(R.string.login_success_titile), ShadowToast.getTextOfLatestToast());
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
