package com.dorvinia.lizhifm.uploadlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.common.scene.UploadProgramScene;
import com.dorvinia.lizhifm.dialogs.ShowAlertDialogActivity;
import com.dorvinia.lizhifm.activebusiness.login.LoginRig;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.util.db.ActivityVoiceUploadStorage;
import com.dorvinia.lizhifm.network.scene.UploadActivityVoiceScene;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.ShareOps;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Uploads (J75) from the app's start: activity voices announced (op 322) and sent in chunks
 * (op 320) through the upload queue to the stand-in, which keeps the bytes; the app is told each
 * finished and drops its record. A program (op 5763) goes to the cloud engine first, whose SDK
 * ends at the stand-in's token.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * The backend for the current test; its ShareOps area holds the received upload bytes and
     * their completion flags.
     */
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        // The IM manager is taken off EventBus before the logout, because the next test's app
        // start registers it again in this process.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    private static File voiceFile(String name, int size) throws Exception {
        byte[] voice = new byte[size];
        // Seeding Random with the size makes the content depend only on the size, so two files of
        // 24680 bytes in different tests get identical bytes.
        new Random(size).nextBytes(voice);
        // The file goes into the app's cache directory, and an existing file of the same name is
        // overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(voice);
        out.close();
        return file;
    }

    @Test
    public void twoActivityVoicesAnnouncedBackToBackAreBothUploadedAndTheirRecordsDropped() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000075", "password-digest");
        File first = voiceFile("voice75a.aac", 18000);
        File second = voiceFile("voice75b.aac", 4321);
        // The bytes are read back from disk, so the comparison is against exactly what the
        // uploader will read.
        byte[] firstBytes = java.nio.file.Files.readAllBytes(first.toPath());
        byte[] secondBytes = java.nio.file.Files.readAllBytes(second.toPath());
        final java.util.List<String> told = new java.util.ArrayList<String>();
        // The observer records one key for each voice reported as finished, which the wait below
        // counts.
        LizhiCore.getNotificationManager().addObserver("upload_voice_identify_succ", new NotificationObserver() {
            @Override
            public android.content.Context getObserverContext() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public void onNotify(String key, Object data) {
                told.add(key);
            }
        });
        CoreServiceRig.EndRecorder announced = new CoreServiceRig.EndRecorder();
        // The listener is registered before either send; each await below takes one announcement
        // end.
        LizhiCore.getNetCore().addNetSceneEndListener(322, announced);
        LizhiCore.getNetCore().send(UploadActivityVoiceScene.create(1, first.getAbsolutePath(), 12));
        LizhiCore.getNetCore().send(UploadActivityVoiceScene.create(1, second.getAbsolutePath(), 5));
        announced.await(60);
        announced.await(60);
        // The wait stops once two voices have been reported, or after 45 seconds, and then lets
        // the assertions decide.
        long until = System.currentTimeMillis() + 45000L;
        while (told.size() < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShareOps ops = server.area(ShareOps.class);
        // The ids are compared with the files in announcement order, and the different sizes make
        // a swapped or mixed stream fail the array comparison.
        List<Long> ids = ops.uploadIdsOf(uid);
        assertEquals(2, ids.size());
        assertArrayEquals(firstBytes, ops.upload(ids.get(0)).data.toByteArray());
        assertArrayEquals(secondBytes, ops.upload(ids.get(1)).data.toByteArray());
        assertTrue(ops.upload(ids.get(0)).complete && ops.upload(ids.get(1)).complete);
        // The finished activity voices leave the app's upload records.
        Cursor records = DatabaseWrapper.getInstance().query(ActivityVoiceUploadStorage.TABLE, null, null, null, null);
        assertEquals(0, records.getCount());
        records.close();
    }

    @Test
    public void aProgramSentToTheCloudStoreIsRefusedByItsSdkAndComesInChunksInstead() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000076", "password-digest");
        // The device is on Wi-Fi, where programs upload without asking.
        joinNetwork(ConnectivityManager.TYPE_WIFI);
        File file = voiceFile("program76.mp3", 12000);
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        VoiceUpload program = new VoiceUpload();
        program.name = "Evening program";
        program.uploadPath = file.getAbsolutePath();
        program.size = bytes.length;
        // replaceUpload stores the upload record locally before the scene that announces it is
        // sent.
        program.replaceUpload();

        CoreServiceRig.EndRecorder announced = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(5763, announced);
        LizhiCore.getNetCore().send(new UploadProgramScene(program, 0, false));
        announced.await(60);
        // This user's first upload id is the program just announced.
        final long uploadId = server.area(ShareOps.class).uploadIdsOf(uid).get(0);
        // The server named the cloud store (platform 2); the cloud SDK refused the stand-in's
        // token, and the queue sent the program to the server in chunks.
        waitForBytes(uploadId, bytes);
        assertEquals(2L, VoiceUploadManager.getInstance().queryUpload(uploadId).platform);
    }

    /** The phone's active network (a ConnectivityManager type, or none for -1), as the system broadcasts it. */
    private static void joinNetwork(int type) {
        // A negative type sets no active network, which is how this test simulates losing
        // connectivity.
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // Broadcasting CONNECTIVITY_ACTION makes the app's receivers read the new state, and
        // idling runs them before this method returns.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A program announced on mobile data (op 5763): its id, after the upload question's screen
     * has opened and its button with this text is clicked.
     */
    private long announceOnMobileDataAndAnswer(long uid, File file, String answer) throws Exception {
        joinNetwork(ConnectivityManager.TYPE_MOBILE);
        VoiceUpload program = new VoiceUpload();
        program.name = "Ebb and flow";
        program.uploadPath = file.getAbsolutePath();
        // The size comes from the file on disk, cast to int.
        program.size = (int) file.length();
        program.replaceUpload();
        CoreServiceRig.EndRecorder announced = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(5763, announced);
        LizhiCore.getNetCore().send(new UploadProgramScene(program, 0, false));
        announced.await(60);
        // The question is asked half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // The question screen is started from the application context, so it is read from the
        // application's started-activity queue; resolving the intent through the package manager
        // gives the class that would receive it.
        Intent question = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowAlertDialogActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(question, 0).activityInfo.name);
        ShowAlertDialogActivity screen = Robolectric.buildActivity(ShowAlertDialogActivity.class, question).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's texts have to include both the title string and the message string; the
        // button is then found by its text and clicked.
        String texts = LoginRig.textOf(dialog);
        assertTrue(texts.contains(screen.getString(R.string.upload_alert_title)) && texts.contains(screen.getString(R.string.upload_alert_msg)));
        LoginRig.viewWithText(dialog.getWindow().getDecorView(), answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering finishes the question screen whichever button was clicked.
        assertTrue(screen.isFinishing());
        return server.area(ShareOps.class).uploadIdsOf(uid).get(0);
    }

    private void waitForBytes(long uploadId, byte[] bytes) throws Exception {
        final ShareOps ops = server.area(ShareOps.class);
        // The local record reaching STATUS_SUCCESS is the signal that the queue is done; only then
        // are the server's bytes compared.
        LoginRig.waitFor(() -> VoiceUploadManager.getInstance().queryUpload(uploadId).uploadStatus == BaseUpload.STATUS_SUCCESS);
        assertArrayEquals(bytes, ops.upload(uploadId).data.toByteArray());
    }

    @Test
    public void onMobileDataTheUploadQuestionIsAskedAndItsOkSendsTheProgram() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000077", "password-digest");
        File file = voiceFile("program77.mp3", 24680);
        long uploadId = announceOnMobileDataAndAnswer(uid, file, RuntimeEnvironment.getApplication().getString(R.string.confirm));
        waitForBytes(uploadId, java.nio.file.Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aProgramKeptOnMobileDataGoesUpOnceThePhoneJoinsWifi() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000078", "password-digest");
        File file = voiceFile("program78.mp3", 24680);
        long uploadId = announceOnMobileDataAndAnswer(uid, file, RuntimeEnvironment.getApplication().getString(R.string.cancel));
        ShareOps ops = server.area(ShareOps.class);
        // About a second of idling, in 20 rounds of 50 milliseconds, gives a cancelled upload time
        // to start by mistake before the check that no bytes arrived.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, ops.upload(uploadId).data.size());
        // The phone loses mobile data (the server sees the connection drop), then joins Wi-Fi.
        joinNetwork(-1);
        // The server drops its connections between losing the network and joining Wi-Fi, matching
        // what the server would see when a real phone goes offline.
        server.dropConnections();
        joinNetwork(ConnectivityManager.TYPE_WIFI);
        waitForBytes(uploadId, java.nio.file.Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aVoiceWithoutItsFileIsNotAnnounced() {
        // create checks the file first and returns null, announcing nothing, when the path does
        // not exist.
        assertNull(UploadActivityVoiceScene.create(1, "/nonexistent/voice.aac", 12));
    }
}
