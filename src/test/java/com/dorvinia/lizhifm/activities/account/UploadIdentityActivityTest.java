/*
 * Walks a signed-in user through the identity wizard. The test reads the fragment in
 * upload_identity_container, types into its form, answers each camera request with a small bitmap
 * and presses keep. Progress is checked through the last step saved in AppPreferences, which holds
 * the typed name and a lastStepType, is empty once the record is uploaded, and lets a new wizard
 * resume after a confirm dialog. The server counts op 101 uploads, and scenes sent directly check
 * its refusals, which are shown as toasts.
 */
package com.dorvinia.lizhifm.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedUploadingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.InputIdentityTextFragment;
import com.dorvinia.lizhifm.activities.account.fragment.MakeChoicePhotoFragment;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.UploadUserAuthScene;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The identity wizard of a signed-in user: name and number typed, each photo taken and kept,
 * the record uploaded (op 101) and then reported under review (op 5141) by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadIdentityActivityTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        CoreServiceRig.signIn("86-13800000035", "password-digest");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * Polls for up to 60 s, idling the main looper between checks so that fragment transactions
     * and network callbacks can run.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 60000L;
        while (!condition.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static Fragment shown(UploadIdentityActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.upload_identity_container);
    }

    /**
     * Each form row is an item view with an EditText of id interpret_edit_text inside it; the text
     * goes into that inner field.
     */
    private static void type(View item, String text) {
        ((EditText) item.findViewById(R.id.interpret_edit_text)).setText(text);
    }

    /** Answers the camera the wizard started with a photo, then keeps it. */
    private static void takeAndUsePhoto(final UploadIdentityActivity activity) throws Exception {
        // Fails unless the wizard has started an image-capture request for a result.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 40x30 bitmap in the data extra, in the form of a camera thumbnail result.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Waits until the photo-choice fragment has a view before pressing its keep button.
        waitFor(() -> shown(activity) instanceof MakeChoicePhotoFragment && shown(activity).getView() != null);
        shown(activity).getView().findViewById(R.id.btn_use_this).performClick();
    }

    @Test
    public void wizardUploadsTheRecordWhichIsThenUnderReview() throws Exception {
        final UploadIdentityActivity activity = Robolectric.buildActivity(UploadIdentityActivity.class).setup().get();
        // The activity commits the form fragment itself, so the test waits for its view instead of
        // reading it right away.
        waitFor(() -> shown(activity) instanceof InputIdentityTextFragment && shown(activity).getView() != null);
        View form = shown(activity).getView();
        type(form.findViewById(R.id.edit_identity_name), "Alice Doe");
        type(form.findViewById(R.id.edit_identity_id), "12345");
        form.findViewById(R.id.edit_next_step).performClick();
        // An identity card number of other than 18 characters is not taken.
        assertEquals(activity.getString(R.string.upload_identity_identity_id), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.identity_tip).getVisibility());
        // No camera is started while the number is refused.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);

        // Eighteen characters, ending in X, pass the length check.
        type(form.findViewById(R.id.edit_identity_id), "11010119900101123X");
        form.findViewById(R.id.edit_next_step).performClick();
        // Passing the form saves it as the last step, and that saved step holds the typed name.
        assertTrue(AppPreferences.getIdentityLastStep().contains("Alice Doe"));
        takeAndUsePhoto(activity);
        // After the first photo is kept, the saved step records lastStepType 1; only then is the
        // second camera answered.
        waitFor(() -> AppPreferences.getIdentityLastStep().contains("\"lastStepType\":1"));
        takeAndUsePhoto(activity);

        waitFor(() -> shown(activity) instanceof AutherizedingFragment);
        // Two op 101 requests were made, one for each kept photo.
        assertEquals(2, server.requestCount(101));
        // A finished upload empties the saved step, so the next wizard starts again from the form.
        assertEquals("", AppPreferences.getIdentityLastStep());
    }

    @Test
    public void theUploadingBarSlidesInFromItsEmptyPart() throws Exception {
        UploadIdentityActivity activity = Robolectric.buildActivity(UploadIdentityActivity.class).setup().get();
        // commitNow puts the uploading fragment in place at once, skipping the wizard's steps.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.upload_identity_container, new AutherizedUploadingFragment()).commitNow();
        // Three seconds of main-looper time let the bar's animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View bar = activity.findViewById(R.id.uploading_progress);
        // The bar needs a laid-out width, because at width 0 the translation check below would
        // pass with 0 <= 0.
        assertTrue(bar.getWidth() > 0);
        // Slid left by its unfilled part (1% or more filled), not left at its full width.
        assertTrue(bar.getTranslationX() <= -0.2f * bar.getWidth());
    }

    @Test
    public void anUnfinishedRecordIsContinuedAfterItsLastPhoto() throws Exception {
        // The wizard left after its first photo.
        final UploadIdentityActivity left = Robolectric.buildActivity(UploadIdentityActivity.class).setup().get();
        waitFor(() -> shown(left) instanceof InputIdentityTextFragment && shown(left).getView() != null);
        View form = shown(left).getView();
        type(form.findViewById(R.id.edit_identity_name), "Alice Doe");
        type(form.findViewById(R.id.edit_identity_id), "11010119900101123X");
        form.findViewById(R.id.edit_next_step).performClick();
        takeAndUsePhoto(left);
        waitFor(() -> AppPreferences.getIdentityLastStep().contains("\"lastStepType\":1"));
        // Leaving after the first photo keeps its saved step for the next wizard.
        left.finish();

        final UploadIdentityActivity activity = Robolectric.buildActivity(UploadIdentityActivity.class).setup().get();
        // The new wizard finds the saved step and asks about it in an alert; the positive button
        // continues the saved record.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the photo after the saved one (the document in hand) is taken again.
        takeAndUsePhoto(activity);
        waitFor(() -> shown(activity) instanceof AutherizedingFragment);
        // Both photos go up: the one kept before leaving and the one taken now.
        assertEquals(2, server.requestCount(101));
    }

    @Test
    public void uploadsWithoutNameOrWhileUnderReviewAreRefused() throws Exception {
        // A name of a single space counts as missing.
        UserAuthInfo noName = new UserAuthInfo(" ", "11010119900101123X", UserAuthInfo.ID_TYPE_ID_CARD);
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // EndRecorder listens on op 101 so that the test can wait for each upload scene to end.
        LizhiCore.getNetCore().addNetSceneEndListener(101, ends);
        LizhiCore.getNetCore().send(new UploadUserAuthScene(null, noName, true));
        ends.await(60);
        assertEquals("The real name and the document number are needed.", ShadowToast.getTextOfLatestToast());

        // Not stored: the wizard still starts with the form.
        final UploadIdentityActivity activity = Robolectric.buildActivity(UploadIdentityActivity.class).setup().get();
        // The refused record was not saved, so the wizard still opens on the form.
        waitFor(() -> shown(activity) instanceof InputIdentityTextFragment);

        // The first ID_TYPE_OTHER record is accepted and goes under review; the second, sent while
        // it is under review, is refused with the review toast.
        LizhiCore.getNetCore().send(new UploadUserAuthScene(null, new UserAuthInfo("Alice Doe", "X1234", UserAuthInfo.ID_TYPE_OTHER), true));
        ends.await(60);
        LizhiCore.getNetCore().send(new UploadUserAuthScene(null, new UserAuthInfo("Bob Doe", "X5678", UserAuthInfo.ID_TYPE_OTHER), true));
        ends.await(60);
        assertEquals("A real-name record is already under review.", ShadowToast.getTextOfLatestToast());
        // The refusal does not close the open wizard.
        assertFalse(activity.isFinishing());
    }
}
