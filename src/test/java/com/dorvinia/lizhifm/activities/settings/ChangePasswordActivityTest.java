/*
 * Drives the password-change screen through its input checks, then sends the password ops straight
 * through the app's dispatcher to the server that LoginRig starts. setUp starts the rig, takes the
 * dispatcher and signs PHONE in with "digest-old", so each test begins from that stored password;
 * tearDown stops the rig. The first test reads which tip text each input raises. The second builds
 * op 81 and op 18 scenes with the two helpers and checks both the returned code and the password
 * the server then holds.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.LoginRig;
import com.dorvinia.lizhifm.itnet.network.Dispatcher;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.request.ChangePasswordRequest;
import com.dorvinia.lizhifm.network.request.SendSmsCodeRequest;
import com.dorvinia.lizhifm.network.request.SetPwdRequest;
import com.dorvinia.lizhifm.network.request2.NetworkScene18;
import com.dorvinia.lizhifm.network.request2.NetworkScene81;
import com.dorvinia.lizhifm.network.request2.SendSmsCodeScene;
import com.dorvinia.lizhifm.stubserver.AccountOps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Changing the password: the screen's checks (old password given, new one by PasswordChecker),
 * after which the digest (its algorithm hidden) ends it; and the password ops the stand-in answers
 * as public calls through the app's requests: change (81) and set with a code (18).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private static final String PHONE = "86-13700000001";
    private final LoginRig rig = new LoginRig();
    private Dispatcher dispatcher;

    @Before
    public void setUp() throws Exception {
        rig.start();
        // Taken once after the rig has started and shared by every send in the second test.
        dispatcher = CoreServiceRig.appDispatcher();
        // "digest-old" is the password that the change to op 81 must quote to succeed.
        CoreServiceRig.signIn(PHONE, "digest-old");
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void screenChecksThePasswordsThenEndsAtTheDigest() {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.intentFor(RuntimeEnvironment.getApplication())).setup().get();
        TextView oldTip = screen.tvOldPasswordTip;
        TextView newTip = screen.tvNewPasswordTip;

        // Both fields are still empty here, so only the old-password tip is checked.
        screen.btDone.performClick();
        assertEquals(screen.getString(R.string.change_password_old_empty), oldTip.getText().toString());

        // Each row pairs a new password with the tip text it must produce: "short1" has six
        // characters, "12345678" is all digits, "abcd efgh1" holds a space.
        String[][] cases = {
                {"short1", screen.getString(R.string.change_password_length_error)},
                {"12345678", screen.getString(R.string.change_password_weak_error)},
                {"abcd efgh1", screen.getString(R.string.change_password_format_error)}};
        screen.itOldPasswordEdit.getEditText().setText("oldpass1");
        for (String[] c : cases) {
            screen.itNewPasswordEdit.getEditText().setText(c[0]);
            screen.onDoneBtnClick();
            // With an old password filled in, its tip stays hidden for every row, so each error
            // shows only in the new-password tip.
            assertEquals(View.GONE, oldTip.getVisibility());
            assertEquals(c[1], newTip.getText().toString());
        }

        screen.itNewPasswordEdit.getEditText().setText("abcd1234");
        screen.onDoneBtnClick();
        assertEquals(View.GONE, newTip.getVisibility());
        // "abcd1234" passes every check and the tip hides, yet op 81 is never counted: the
        // screen's path stops at the digest step.
        assertEquals(0, rig.server.requestCount(81));
    }

    @Test
    public void changeNeedsTheOldPasswordAndSetNeedsTheCode() throws Exception {
        // Index 1 of what send returns is the op's outcome: 1 here for the wrong old password, 0
        // below once it matches.
        assertEquals(Integer.valueOf(1), CoreServiceRig.send(dispatcher, change("digest-wrong", "digest-new"))[1]);
        assertEquals(Integer.valueOf(0), CoreServiceRig.send(dispatcher, change("digest-old", "digest-new"))[1]);
        assertEquals("digest-new", rig.server.passwordOf(PHONE));

        // The phone is set on the built request before sending; the server then records the code
        // it sent to that phone.
        SendSmsCodeScene send = new SendSmsCodeScene();
        ((SendSmsCodeRequest) send.buildRequest()).phone = PHONE;
        assertEquals(Integer.valueOf(0), CoreServiceRig.send(dispatcher, send)[1]);
        String code = rig.server.area(AccountOps.class).codeSentTo(PHONE);
        // Appending "0" makes the code one character longer, so it cannot match and the set op
        // returns 2.
        assertEquals(Integer.valueOf(2), CoreServiceRig.send(dispatcher, setPassword(code + "0"))[1]);
        assertEquals(Integer.valueOf(0), CoreServiceRig.send(dispatcher, setPassword(code))[1]);
        assertEquals("digest-set", rig.server.passwordOf(PHONE));
    }

    /**
     * Fields are filled on the request that buildRequest returns, and the scene is handed back
     * unsent for the caller to pass to send.
     */
    private static NetworkScene81 change(String oldPassword, String newPassword) {
        NetworkScene81 scene = new NetworkScene81();
        ChangePasswordRequest request = (ChangePasswordRequest) scene.buildRequest();
        request.oldPassword = oldPassword;
        request.newPassword = newPassword;
        return scene;
    }

    private static NetworkScene18 setPassword(String code) {
        NetworkScene18 scene = new NetworkScene18();
        SetPwdRequest request = (SetPwdRequest) scene.buildRequest();
        request.phone = PHONE;
        request.code = code;
        request.password = "digest-set";
        return scene;
    }
}
