package com.dorvinia.lizhifm.activebusiness.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.request.RegisterRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene0;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.AccountOps;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The stand-in server, chosen as the app's custom "host:port" server and read by the app's start;
 * and waiting for the app's replies on the main looper.
 */
public class LoginRig {

    public BackendStandIn server;

    public void start() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    public void stop() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /** Registers an account through the app's own op 0 request (RegisterRequest). */
    public void register(String phone, String password) throws Exception {
        NetworkScene0 scene = new NetworkScene0();
        RegisterRequest request = (RegisterRequest) scene.buildRequest();
        request.phone = phone;
        request.password = password;
        assertEquals(Integer.valueOf(0), CoreServiceRig.send(CoreServiceRig.appDispatcher(), scene)[1]);
    }

    /** The screen the launcher's entry activity opens. */
    public static Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, launch).create().get();
        return shadowOf(entry).getNextStartedActivity();
    }

    public static Intent nextStarted(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Binds the platform sign-in to a registered phone as the login screen does when the stand-in
     * refuses it: the platform's answer (22; WeChat's token exchange never ran, so its openid is
     * empty) opens BindPhoneActivity, whose code binds it (7188, 27, 28, 7187) and signs in.
     * Returns the bind screen.
     */
    public static BindPhoneActivity bindPlatform(BackendStandIn server, LoginActivity login, String phone) throws Exception {
        login.onAuthorizeSucceeded(22);
        Intent bindIntent = nextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertFalse(SessionManager.getSessionDBHelper().hasSession());

        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        final TextView tip = (TextView) bind.findViewById(R.id.bind_phone_tip);
        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        waitFor(() -> bind.getString(R.string.bind_phone_code_sent).equals(tip.getText().toString()));
        ((EditText) bind.findViewById(R.id.bind_phone_code_edit)).setText(server.area(AccountOps.class).codeSentTo(phone));
        bind.findViewById(R.id.bind_phone_submit).performClick();
        return bind;
    }

    /**
     * The login screen that the cached accounts opened signs in through the platform (22), and its
     * result goes back to the cached accounts. Returns that login screen.
     */
    public static LoginActivity platformSignInFrom(LoginCacheActivity cache) throws Exception {
        Intent loginIntent = shadowOf(cache).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        login.onAuthorizeSucceeded(22);
        waitFor(login::isFinishing);
        shadowOf(cache).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        return login;
    }

    /** The view under root that shows this text. */
    public static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The texts a dialog shows, joined. */
    public static String textOf(Dialog dialog) {
        StringBuilder b = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }
}
