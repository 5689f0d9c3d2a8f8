/*
 * Walks the phone-number change screens in order against the local server, opening each activity
 * from the intent the previous one started. setUp signs in an e-mail account and binds OLD_PHONE
 * through BindPhoneActivity, reading the code from AccountOps, so every test begins with one bind
 * request (op 98) already counted. Helpers open screens, type and click, and poll for the next
 * started intent with FindPasswordActivityTest's await. The tests cover the path to a successful
 * bind, each refusal tip, and a failing request that must close its progress dialog.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import static com.dorvinia.lizhifm.activebusiness.login.views.activity.FindPasswordActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.BindPhoneActivity;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.ValidatePhoneNumActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.AccountOps;
import com.dorvinia.lizhifm.stubserver.LoginOps;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Changing the signed-in account's phone number step by step against the stand-in: the present
 * number and this device (op 7172), the new number's state (op 26), a code sent to it (op 27) and
 * checked (op 28), then the bind (op 98). The account signed up without a phone (an e-mail) and
 * bound its present number on BindPhoneActivity, as LoginPresenter opens it for such an account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumTest {

    /**
     * Both numbers use the app's "86-" form. OLD_PHONE is bound in setUp, and NEW_PHONE stays free
     * until the change binds it.
     */
    private static final String OLD_PHONE = "86-13800000051";
    private static final String NEW_PHONE = "86-13800000052";

    private BackendStandIn server;
    /**
     * The signed-in account's id, used afterwards to read back which phone it owns.
     */
    private long uid;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        // An e-mail sign-in leaves the account without a phone until the bind below.
        uid = CoreServiceRig.signIn("alice@example.com", "password-digest");
        BindPhoneActivity bind = open(BindPhoneActivity.class, BindPhoneActivity.intentFor(RuntimeEnvironment.getApplication()));
        enter(bind, R.id.bind_phone_edit, OLD_PHONE, R.id.bind_phone_get_code);
        AccountOps codes = server.area(AccountOps.class);
        // Waits until the server has recorded a code for the number; the code is then read from
        // the server's state.
        await(() -> codes.codeSentTo(OLD_PHONE) != null);
        enter(bind, R.id.bind_phone_code_edit, codes.codeSentTo(OLD_PHONE), R.id.bind_phone_submit);
        // The bind screen finishes after a successful bind, which also counts as the first op 98
        // request.
        await(bind::isFinishing);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the full lifecycle, so the returned screen's views are ready for input.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into the step's phone or code field and clicks a button. */
    private static void enter(Activity screen, int field, String text, int button) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(button).performClick();
    }

    private static Intent nextStarted(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array carries the polled intent out of the lambda, which can only
        // capture effectively final locals. getNextStartedActivity consumes the intent it returns,
        // so a second call moves on to the next one.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String tip(Activity screen) {
        // Every step shares this tip line for its refusal and confirmation texts.
        return ((TextView) screen.findViewById(R.id.phone_code_form_tip)).getText().toString();
    }

    private Intent validate(String phone) throws InterruptedException {
        // Opens the present-number step with type 0 and submits the number. It waits for a started
        // screen, so it only suits numbers the step accepts.
        ValidatePhoneNumActivity screen = open(ValidatePhoneNumActivity.class,
                ValidatePhoneNumActivity.intentFor(RuntimeEnvironment.getApplication(), 0));
        enter(screen, R.id.phone_code_form_phone, phone, R.id.phone_code_form_next);
        return nextStarted(screen);
    }

    /** Ends on the success screen once the new phone is bound (op 98). */
    @Test
    public void phoneChangeWalksItsStepsToTheBind() throws Exception {
        // The bound number passes the check, and the next step receives it as EXTRA_OLD_PHONE.
        Intent next = validate(OLD_PHONE);
        assertEquals(CheckNewPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OLD_PHONE, next.getStringExtra(CheckNewPhoneNumActivity.EXTRA_OLD_PHONE));

        CheckNewPhoneNumActivity newPhone = open(CheckNewPhoneNumActivity.class, next);
        enter(newPhone, R.id.phone_code_form_phone, NEW_PHONE, R.id.phone_code_form_next);
        next = nextStarted(newPhone);
        assertEquals(CheckVerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra(CheckVerificationCodeActivity.EXTRA_NEW_PHONE));

        CheckVerificationCodeActivity code = open(CheckVerificationCodeActivity.class, next);
        // The SMS button requests a code for the new number, and the test then reads that code
        // from the server.
        code.findViewById(R.id.phone_code_form_sms).performClick();
        AccountOps codes = server.area(AccountOps.class);
        await(() -> codes.codeSentTo(NEW_PHONE) != null);
        enter(code, R.id.phone_code_form_code, codes.codeSentTo(NEW_PHONE), R.id.phone_code_form_next);
        // A count of two means setUp's bind plus this one.
        await(() -> server.requestCount(98) == 2);
        // The code used for the bind is no longer held for the new number.
        assertNull(codes.codeSentTo(NEW_PHONE));
        next = nextStarted(code);
        assertEquals(ChangePhoneNumSuccessActivity.class.getName(), next.getComponent().getClassName());
        LoginOps phones = server.area(LoginOps.class);
        assertEquals(NEW_PHONE, phones.phoneOf(server, uid));
        // The account now owns the new number, and the old number reports owner 0, meaning no
        // owner.
        assertEquals(0, phones.ownerOf(server, OLD_PHONE));
    }

    @Test
    public void wrongPhonesAndCodesAreRefusedAndAKnownDeviceIsRoutedAsOftenUsed() throws Exception {
        ValidatePhoneNumActivity validate = open(ValidatePhoneNumActivity.class,
                ValidatePhoneNumActivity.intentFor(RuntimeEnvironment.getApplication(), 0));
        enter(validate, R.id.phone_code_form_phone, NEW_PHONE, R.id.phone_code_form_next);
        // NEW_PHONE is not the account's number, so once op 7172 is answered the step must start
        // nothing. The sleep and looper idle give a late reply time to land before the check.
        await(() -> server.requestCount(7172) == 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(validate).getNextStartedActivity());
        // The first accepted check on this device routes with type 3 and the second with type 1,
        // the often-used route.
        assertEquals(3, validate(OLD_PHONE).getIntExtra(CheckNewPhoneNumActivity.EXTRA_TYPE, 0));
        Intent often = validate(OLD_PHONE);
        assertEquals(1, often.getIntExtra(CheckNewPhoneNumActivity.EXTRA_TYPE, 0));

        CheckNewPhoneNumActivity newPhone = open(CheckNewPhoneNumActivity.class, often);
        // A malformed number is refused with the number-format tip.
        enter(newPhone, R.id.phone_code_form_phone, "12ab", R.id.phone_code_form_next);
        String invalid = newPhone.getString(R.string.validate_phone_number_error);
        await(() -> invalid.equals(tip(newPhone)));
        // The account's own present number counts as already bound.
        enter(newPhone, R.id.phone_code_form_phone, OLD_PHONE, R.id.phone_code_form_next);
        String taken = newPhone.getString(R.string.change_phone_new_phone_has_binded);
        await(() -> taken.equals(tip(newPhone)));

        enter(newPhone, R.id.phone_code_form_phone, NEW_PHONE, R.id.phone_code_form_next);
        Intent next = nextStarted(newPhone);
        // On the often-used route, the code step receives type 2.
        assertEquals(2, next.getIntExtra(CheckVerificationCodeActivity.EXTRA_TYPE, 0));
        CheckVerificationCodeActivity code = open(CheckVerificationCodeActivity.class, next);
        String wrong = code.getString(R.string.bind_phone_code_error);
        // An empty code is refused with the code-error tip.
        enter(code, R.id.phone_code_form_code, "", R.id.phone_code_form_next);
        await(() -> wrong.equals(tip(code)));
        code.findViewById(R.id.phone_code_form_voice).performClick();
        String voice = code.getString(R.string.check_code_voice_sended);
        await(() -> voice.equals(tip(code)));
        String sent = server.area(AccountOps.class).codeSentTo(NEW_PHONE);
        ((TextView) code.findViewById(R.id.phone_code_form_tip)).setText("");
        // The tip was cleared, so this wait can only pass on a new error. The code entered is
        // whichever of two fixed values differs from the one sent, so it is always wrong.
        enter(code, R.id.phone_code_form_code, sent.equals("000000") ? "111111" : "000000", R.id.phone_code_form_next);
        await(() -> wrong.equals(tip(code)));
        // Only setUp's bind ever reached op 98, so none of the refused attempts bound a phone.
        assertEquals(1, server.requestCount(98));
    }

    /** With the server gone, next on the present number's step fails and leaves no progress dialog up. */
    @Test
    public void aStepWhoseRequestFailsLeavesNoProgressDialog() throws Exception {
        ValidatePhoneNumActivity validate = open(ValidatePhoneNumActivity.class,
                ValidatePhoneNumActivity.intentFor(RuntimeEnvironment.getApplication(), 0));
        // Stopping the server before the click makes this step's request fail.
        server.stop();
        enter(validate, R.id.phone_code_form_phone, OLD_PHONE, R.id.phone_code_form_next);
        // The progress dialog is already showing as soon as the click returns.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        assertNull(shadowOf(validate).getNextStartedActivity());
    }
}
