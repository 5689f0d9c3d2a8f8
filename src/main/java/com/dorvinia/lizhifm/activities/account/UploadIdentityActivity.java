/*
 * Runs a real-name identity wizard. onCreate sets up two photo steps, listens for op 101 results
 * and asks for the user's auth state. A reviewing or passed state clears the saved record and
 * shows a status page; otherwise UploadIdentityActivity$1 runs, or the commit-failed page shows if
 * a submission has already happened. The typed text and the last kept photo step are written to
 * recordJson and saved to AppPreferences after every step, and each photo is stored as a JPEG file
 * named by its step type. startUpload turns the record into a queue of UploadUserAuthScene
 * requests sent one at a time: each reply in end() sends the next, and the last success reads the
 * auth state again.
 */
package com.dorvinia.lizhifm.activities.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedCommitFailedFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedUploadingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.AutherizedingFragment;
import com.dorvinia.lizhifm.activities.account.fragment.InputIdentityTextFragment;
import com.dorvinia.lizhifm.activities.account.fragment.MakeChoicePhotoFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.mine.minorauth.model.CheckUserAuthStateModel;
import com.dorvinia.lizhifm.model.StepInfo;
import com.dorvinia.lizhifm.model.UserAuthInfo;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.UploadUserAuthScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Real-name identity wizard: the user's auth state is read first (op 5141); without one, the name
 * and document number are typed, then each photo step is taken with the camera and kept or taken
 * again, and all is uploaded (op 101, the last request submitted). The record so far is kept in
 * AppPreferences so that an unfinished one can be continued.
 */
public class UploadIdentityActivity extends BaseActivity implements
        InputIdentityTextFragment.OnInputIdentityTextFragment,
        MakeChoicePhotoFragment.OnMakeChoiceFragmentListener,
        AutherizedCommitFailedFragment.OnAutherizedFragmentClick,
        ITNetSceneEnd {

    /** Auth states of the op 5141 reply's rcode. */
    public static final int STATE_NONE = 0;
    /**
     * checkAuthState finishes the record and shows a status page for these two rcodes; any other
     * rcode, STATE_NONE included, takes the default branch.
     */
    public static final int STATE_REVIEWING = 1;
    public static final int STATE_PASSED = 2;

    /**
     * Step types are kept in StepInfo.type and serve as the photo file name and as the image type
     * of the upload.
     */
    public static final int STEP_ID_CARD_FRONT = 1;
    public static final int STEP_ID_CARD_IN_HAND = 2;

    /**
     * Sent as the metaType of every uploaded image, since onUseClick writes each photo as a JPEG.
     */
    private static final int META_TYPE_JPEG = 1;

    View fragmentContainer;
    Fragment initialFragment;
    Fragment currentFragment;
    /**
     * Set once in onCreate, from whether AppPreferences holds a non-empty saved record.
     */
    boolean hasUnfinishedRecord;
    IdentityStepIndicator stepIndicator;
    /**
     * Photo steps in the order they are taken; a step's index plus one is the number the step
     * indicator shows.
     */
    List<StepInfo> stepInfos = new ArrayList<>();
    StepInfo currentStep;
    /**
     * How many steps nextStep has not yet handed out; the next step is at index size minus this
     * count.
     */
    int remainingStepCount;
    /**
     * Type of the last kept photo step read from a restored record, or -1 when there is none.
     */
    int lastStepType = -1;
    /**
     * The record being built (name, idNumber, isIdCard, lastStepType); its string form is what
     * AppPreferences keeps.
     */
    JSONObject recordJson = new JSONObject();
    boolean isRestoring;

    private CheckUserAuthStateModel authStateModel = new CheckUserAuthStateModel();
    /**
     * Set once every upload has succeeded, so a state that is neither reviewing nor passed then
     * shows the commit-failed page instead of restarting the wizard.
     */
    private boolean submitted;
    /**
     * Requests still to send; runningUpload is the one in flight, and end() ignores replies for
     * any other scene.
     */
    private final LinkedList<UploadUserAuthScene> pendingUploads = new LinkedList<>();
    private UploadUserAuthScene runningUpload;

    public static Intent intentFor(Context context) {
        return new Intent(context, UploadIdentityActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_upload_identity);
        fragmentContainer = findViewById(R.id.upload_identity_container);
        stepIndicator = (IdentityStepIndicator) findViewById(R.id.upload_identity_step);
        stepInfos.add(new StepInfo(R.string.upload_identity_front_tips, R.string.upload_identity_front_step,
                R.drawable.identity_photo_example, R.drawable.identity_photo_example, true, true, STEP_ID_CARD_FRONT));
        stepInfos.add(new StepInfo(R.string.upload_identity_in_hand_tips, R.string.upload_identity_in_hand_step,
                R.drawable.identity_photo_example, R.drawable.identity_photo_example, false, STEP_ID_CARD_IN_HAND));
        // Called before any step is asked for, so that nextStep starts from the first step.
        resetSteps();
        hasUnfinishedRecord = !TextUtils.isEmpty(AppPreferences.getIdentityLastStep());
        initialFragment = new InputIdentityTextFragment();
        ((InputIdentityTextFragment) initialFragment).setListener(this);
        currentFragment = initialFragment;
        // Registered here and removed in onDestroy, which also cancels an upload that is still
        // running.
        LizhiCore.getNetCore().addNetSceneEndListener(101, this);
        checkAuthState();
    }

    @Override
    protected void onDestroy() {
        LizhiCore.getNetCore().removeNetSceneEndListener(101, this);
        if (runningUpload != null) {
            LizhiCore.getNetCore().cancel(runningUpload);
        }
        authStateModel.onDestroy();
        super.onDestroy();
    }

    /**
     * Reads the auth state: without one the wizard starts (UploadIdentityActivity$1); after a
     * submission that left none, the commit failed.
     */
    private void checkAuthState() {
        // The reply's rcode picks the page; calling finishRecord on review or pass drops the saved
        // record so it is not continued later.
        authStateModel.requestCheckUserAuthState(response -> {
            switch (response.getRcode()) {
                case STATE_REVIEWING:
                    finishRecord();
                    showFragment(new AutherizedingFragment());
                    break;
                case STATE_PASSED:
                    finishRecord();
                    showFragment(new AutherizedFragment());
                    break;
                default:
                    if (submitted) {
                        AutherizedCommitFailedFragment failed = new AutherizedCommitFailedFragment();
                        failed.setListener(this);
                        showFragment(failed);
                    } else {
                        new UploadIdentityActivity$1(this).run();
                    }
                    break;
            }
        });
    }

    void resetSteps() {
        // Rewinds to the first step: with two steps the count becomes 2, and nextStep then returns
        // index 0 and then 1.
        remainingStepCount = stepInfos.size();
        currentStep = null;
    }

    /**
     * Loads the saved record and shows its text again; the step after the saved one follows once
     * the view is made (UploadIdentityActivity$1$1$1).
     */
    void restoreRecord() {
        try {
            // A record that does not parse is replaced by an empty one, so restoring goes on with
            // blank text and lastStepType -1.
            recordJson = new JSONObject(AppPreferences.getIdentityLastStep());
        } catch (JSONException e) {
            LogUtils.error(e);
            recordJson = new JSONObject();
        }
        lastStepType = recordJson.optInt("lastStepType", -1);
        isRestoring = true;
        InputIdentityTextFragment fragment = new InputIdentityTextFragment();
        fragment.setListener(this);
        currentFragment = fragment;
        // Committed later, so that its view is made after UploadIdentityActivity$1$1 listens.
        getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commitAllowingStateLoss();
    }

    /**
     * The next photo step, or null when none is left.
     */
    StepInfo nextStep() {
        // Trace with two steps: a count of 2 returns index 0 and leaves 1, a count of 1 returns
        // index 1 and leaves 0, and the next call returns null.
        if (remainingStepCount <= 0) {
            return null;
        }
        StepInfo step = stepInfos.get(stepInfos.size() - remainingStepCount);
        remainingStepCount--;
        return step;
    }

    /**
     * Takes the photo of a step with the camera; no step left starts the upload.
     */
    void showStep(StepInfo step) {
        if (step == null) {
            startUpload();
            return;
        }
        currentStep = step;
        // indexOf plus one numbers the steps from 1, so the in-hand step shows as 2 of 2.
        stepIndicator.setStep(stepInfos.indexOf(step) + 1, stepInfos.size(), step.stepRes, step.tips1Res);
        takePhoto();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 0 for steps taken with the back camera, 1 for the others.
        intent.putExtra("android.intent.extras.CAMERA_FACING", currentStep.isFacingBack ? 0 : 1);
        new ActivityResultRequest(this).startForResult(intent, (resultCode, data) -> {
            // Only the bitmap in the result's data extra is used; a cancelled capture or a missing
            // bitmap leaves the current page as it is.
            Bitmap photo = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
            if (photo == null) {
                return;
            }
            MakeChoicePhotoFragment fragment = new MakeChoicePhotoFragment();
            fragment.setListener(this);
            // showFragment runs its transaction at once, before showPhoto is called on the new
            // fragment.
            showFragment(fragment);
            fragment.showPhoto(photo, !currentStep.isFacingBack, true);
        });
    }

    private void showFragment(Fragment fragment) {
        currentFragment = fragment;
        // Runs the replace at once; allowing state loss lets it run even after the activity's
        // state is saved, as can happen in a camera or network callback.
        getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commitNowAllowingStateLoss();
    }

    private void saveRecord() {
        // Called after the text step and after each kept photo, so an interrupted wizard can
        // continue from the last saved step.
        AppPreferences.setIdentityLastStep(recordJson.toString());
    }

    private void finishRecord() {
        // An empty string means no unfinished record, which onCreate reads as hasUnfinishedRecord
        // false.
        AppPreferences.setIdentityLastStep("");
        recordJson = new JSONObject();
        isRestoring = false;
    }

    private File photoFile(int type) {
        // One file for each step type under the upload path; for example, type 2 gives the path
        // followed by 2.jpg, and a photo taken again overwrites it.
        return new File(LizhiCore.getUploadIdentityPath() + type + ".jpg");
    }

    @Override
    public void onInputIdentityNextClick(String name, String idNumber, boolean isIdCard) {
        try {
            // Submitting the text again drops lastStepType, so the photo steps start over from the
            // first.
            recordJson.put("name", name).put("idNumber", idNumber).put("isIdCard", isIdCard).remove("lastStepType");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        saveRecord();
        resetSteps();
        showStep(nextStep());
    }

    @Override
    public void onTakeAgainClick() {
        takePhoto();
    }

    @Override
    public void onUseClick(Bitmap bitmap) {
        // Written at JPEG quality 90; on a write or JSON error the method returns, so the step
        // does not advance and the choice page stays shown.
        try (FileOutputStream out = new FileOutputStream(photoFile(currentStep.type))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            recordJson.put("lastStepType", currentStep.type);
        } catch (IOException | JSONException e) {
            LogUtils.error(e);
            return;
        }
        saveRecord();
        showStep(nextStep());
    }

    @Override
    public void onRecommitClick() {
        // Rebuilds the whole queue from the saved record and the photo files.
        startUpload();
    }

    /**
     * Sends the record: one op 101 request a photo, each with the text, the last one submitted.
     */
    private void startUpload() {
        showFragment(new AutherizedUploadingFragment());
        // isIdCard defaults to true, so a record without it is sent as an ID card.
        UserAuthInfo info = new UserAuthInfo(recordJson.optString("name"), recordJson.optString("idNumber"),
                recordJson.optBoolean("isIdCard", true) ? UserAuthInfo.ID_TYPE_ID_CARD : UserAuthInfo.ID_TYPE_OTHER);
        List<UserAuthImage2> images = new ArrayList<>();
        // A step with no readable photo file is left out of the images.
        for (StepInfo step : stepInfos) {
            byte[] bytes = readFile(photoFile(step.type));
            if (bytes != null) {
                UserAuthImage2 image = new UserAuthImage2();
                image.type = step.type;
                image.metaType = META_TYPE_JPEG;
                image.image = bytes;
                images.add(image);
            }
        }
        pendingUploads.clear();
        // With no photo at all, one request carries only the text and is marked as the last.
        if (images.isEmpty()) {
            pendingUploads.add(new UploadUserAuthScene(null, info, true));
        }
        for (int i = 0; i < images.size(); i++) {
            // Only the last image's request is marked as the last; for example, two images give
            // the flags false and then true.
            pendingUploads.add(new UploadUserAuthScene(images.get(i), info, i == images.size() - 1));
        }
        sendNextUpload();
    }

    private void sendNextUpload() {
        // poll takes from the front of the queue, so requests go out in step order.
        runningUpload = pendingUploads.poll();
        LizhiCore.getNetCore().send(runningUpload);
    }

    /**
     * Reads the whole file into memory; returns null when the file is missing or cannot be read,
     * so startUpload skips that step.
     */
    private static byte[] readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * An upload that failed shows the commit-failed page; after the submitted one the state is
     * read again.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Replies for other op 101 scenes, or for an upload that is no longer running, are
        // ignored.
        if (scene == null || scene != runningUpload) {
            return;
        }
        runningUpload = null;
        // errType 0 or 4 with errCode below 246 counts as success, the same test
        // ChangePasswordActivity uses.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            if (!pendingUploads.isEmpty()) {
                sendNextUpload();
                return;
            }
            // The last request has succeeded; submitted makes a state that is neither reviewing
            // nor passed show the failed page.
            submitted = true;
            checkAuthState();
            return;
        }
        // A failure drops the rest of the queue; recommitting rebuilds it from the start.
        pendingUploads.clear();
        AutherizedCommitFailedFragment failed = new AutherizedCommitFailedFragment();
        failed.setListener(this);
        showFragment(failed);
    }
}
