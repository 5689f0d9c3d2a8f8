/*
 * Tests BindPhoneActivity for a signed-in account that has no phone, with LoginRig starting and
 * stopping the server and app. setUp signs in by e-mail and opens the screen. getCode types a
 * number, asks for a code and returns the code the server recorded. submit hides the tip before
 * entering a code, so a later wait on the tip only sees the new answer.
 */
package com.dorvinia.lizhifm.activebusiness.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.BindPhoneActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.stubserver.AccountOps;
import com.dorvinia.lizhifm.stubserver.LoginOps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Binding a phone to the signed-in account on BindPhoneActivity (as LoginPresenter starts it for
 * an account without one): the phone is checked (op 7188), a code sent (27) and checked (28),
 * then bound (98); the stand-in's state is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    /**
     * One rig per test instance; its server supplies sent codes, request counts and phone owners.
     */
    private final LoginRig rig = new LoginRig();
    private long userId;
    private BindPhoneActivity bind;
    private TextView tip;

    @Before
    public void setUp() throws Exception {
        rig.start();
        userId = CoreServiceRig.signIn("bob@example.com", "digest");
        bind = Robolectric.buildActivity(BindPhoneActivity.class,
                BindPhoneActivity.intentFor(RuntimeEnvironment.getApplication())).setup().get();
        tip = (TextView) bind.findViewById(R.id.bind_phone_tip);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private String getCode(String phone) throws Exception {
        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText(phone);
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        // The tip turns visible once the code request is answered, and its text must be the
        // code-sent message.
        LoginRig.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(bind.getString(R.string.bind_phone_code_sent), tip.getText().toString());
        return rig.server.area(AccountOps.class).codeSentTo(phone);
    }

    private void submit(String code) {
        tip.setVisibility(View.GONE);
        ((EditText) bind.findViewById(R.id.bind_phone_code_edit)).setText(code);
        bind.findViewById(R.id.bind_phone_submit).performClick();
    }

    @Test
    public void codeSentCheckedAndPhoneBound() throws Exception {
        String phone = "86-13800000011";
        submit(getCode(phone));
        // A successful bind finishes the screen with RESULT_OK for its caller.
        LoginRig.waitFor(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals(userId, rig.server.area(LoginOps.class).ownerOf(rig.server, phone));
        // The session keeps the bound phone, in the same "86-" form, under key 12.
        assertEquals(phone, SessionManager.getSessionDBHelper().getValue(12));
    }

    @Test
    public void wrongCodeAndRegisteredPhoneAreRefused() throws Exception {
        String phone = "86-13800000012";
        // Appending a digit makes the code wrong for the right number, so the bind is refused and
        // the phone stays unowned.
        submit(getCode(phone) + "9");
        LoginRig.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("手机号码和验证码不匹配，请检查", tip.getText().toString());
        assertEquals(0, rig.server.area(LoginOps.class).ownerOf(rig.server, phone));

        // A number that already belongs to an account is refused at the code request with a
        // dialog, so no bind (op 98) is ever sent.
        rig.register("86-13800000013", "digest");
        ((EditText) bind.findViewById(R.id.bind_phone_edit)).setText("86-13800000013");
        bind.findViewById(R.id.bind_phone_get_code).performClick();
        LoginRig.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && LoginRig.textOf(ShadowDialog.getLatestDialog()).contains(bind.getString(R.string.bind_phone_registered_msg)));
        assertEquals(0, rig.server.requestCount(98));
    }
}
