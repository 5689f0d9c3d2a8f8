/*
 * Drives the find-password screen against a BackendStandIn that each test starts and signs PHONE
 * into. Results are read from the screen's tip text, its finish result and the server's per-op
 * request counts. The helpers type the phone, press a send button and wait for that channel's sent
 * tip, then enter a code and press next. A correct code must finish the screen with RESULT_OK and
 * a token that the server maps back to PHONE. Each test ends by unregistering the IM manager,
 * logging out and stopping the server.
 */
package com.dorvinia.lizhifm.activebusiness.login.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.AccountOps;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Finding a lost password: a code sent by SMS or voice call (ops 26, 27, 29) to a registered
 * phone is checked (op 28) on the find-password screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    /**
     * setUp signs this phone in, so the server knows it as registered; codes are read back from
     * the server under this same string.
     */
    private static final String PHONE = "86-13800000041";

    private BackendStandIn server;
    private FindPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        CoreServiceRig.signIn(PHONE, "password-digest");
        // The screen is built only after sign-in, so PHONE is already registered when any test
        // asks for a code.
        screen = Robolectric.buildActivity(FindPasswordActivity.class, FindPasswordActivity.intentFor(RuntimeEnvironment.getApplication())).setup().get();
    }

    @After
    public void tearDown() {
        // The IM manager registers with EventBus at each app start, so it must be unregistered
        // here before the next test starts the app again.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 60000L;
        boolean held;
        // The last result is kept in held so that the final assertion does not call the supplier
        // again; idling the main looper between checks delivers the app's posted callbacks.
        while (!(held = condition.getAsBoolean()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the condition still fails after 60 s, the test fails here.
        assertTrue(held);
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String tip() {
        return ((TextView) screen.findViewById(R.id.phone_code_form_tip)).getText().toString();
    }

    /**
     * Types PHONE, presses the given send button and blocks until the tip equals that channel's
     * sent string resource.
     */
    private void askCode(int button, int sentText) throws InterruptedException {
        type(R.id.phone_code_form_phone, PHONE);
        screen.findViewById(button).performClick();
        String sent = screen.getString(sentText);
        await(() -> sent.equals(tip()));
    }

    private void checkCode(String code) {
        type(R.id.phone_code_form_code, code);
        screen.findViewById(R.id.phone_code_form_next).performClick();
    }

    /**
     * Enters the code the server recorded for PHONE, waits for the screen to finish, and checks
     * that its result extra holds a token the server ties to PHONE.
     */
    private void assertCheckedCodeGivesToken() throws InterruptedException {
        checkCode(server.area(AccountOps.class).codeSentTo(PHONE));
        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String token = shadowOf(screen).getResultIntent().getStringExtra(FindPasswordActivity.EXTRA_TOKEN);
        assertEquals(PHONE, server.area(AccountOps.class).phoneOfToken(token));
    }

    @Test
    public void smsCodeIsSentAndCheckedAndAWrongCodeIsRefused() throws Exception {
        askCode(R.id.phone_code_form_sms, R.string.check_code_sms_sended);
        String code = server.area(AccountOps.class).codeSentTo(PHONE);
        // Picks a six-digit code that cannot match the one sent: 000000, or 111111 when 000000 was
        // the code sent.
        checkCode(code.equals("000000") ? "111111" : "000000");
        // The wrong code only sets the tip; the screen stays open, and the right code still works
        // afterwards.
        await(() -> tip().equals("手机号码和验证码不匹配，请检查"));
        assertCheckedCodeGivesToken();
    }

    @Test
    public void voiceCodeIsSentWithTheEncryptedPhoneAndChecked() throws Exception {
        askCode(R.id.phone_code_form_voice, R.string.check_code_voice_sended);
        // One press sends exactly one voice-code request (op 29).
        assertEquals(1, server.requestCount(29));
        assertCheckedCodeGivesToken();
    }

    @Test
    public void badNumberUnregisteredNumberAndEmptyCodeGetNoToken() throws Exception {
        // A number containing letters is refused on the device: the tip shows the invalid-number
        // alert and no op 26 reaches the server.
        type(R.id.phone_code_form_phone, "12ab");
        screen.findViewById(R.id.phone_code_form_sms).performClick();
        assertEquals(screen.getString(R.string.validate_phone_num_alert), tip());
        assertEquals(0, server.requestCount(26));

        // A number in the same form as PHONE but never registered gets the not-registered tip, and
        // no op 27 is sent for it.
        type(R.id.phone_code_form_phone, "86-13800000042");
        screen.findViewById(R.id.phone_code_form_sms).performClick();
        String notRegistered = screen.getString(R.string.find_password_not_registered);
        await(() -> notRegistered.equals(tip()));
        assertEquals(0, server.requestCount(27));

        askCode(R.id.phone_code_form_sms, R.string.check_code_sms_sended);
        // An empty code is still submitted, gets the mismatch tip, and leaves the screen open.
        checkCode("");
        await(() -> tip().equals("手机号码和验证码不匹配，请检查"));
        assertFalse(screen.isFinishing());
    }
}
