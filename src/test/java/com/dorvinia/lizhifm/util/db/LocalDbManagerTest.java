/*
 * Exercises the account database that LizhiCore hands out: module tables exist after opening, and
 * voice upload records round-trip through VoiceUploadManager. UploadStorage keeps its own queue
 * rows, apart from those records, and getUploads filters them by user and status. setUp takes the
 * manager from LizhiCore and tearDown unregisters the IM manager before closing that manager's
 * database. The queue test starts a server and the app itself and signs in twice, so the tasks it
 * inserts are split between two users. The last test writes through the app's content provider
 * from a worker thread, then drains the main looper so the notice it posts gets counted.
 */
package com.dorvinia.lizhifm.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadManager;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.uploadlibrary.db.UploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * J14: the local database that the app's start opens (LizhiCore.initialize), with the tables the
 * registered modules add, and the upload records that live in it; the app's content provider
 * reports a failed write from any thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDbManagerTest {

    /**
     * Reassigned in the queue test, so tearDown closes the database that test actually used.
     */
    private LocalDbManager manager;

    @Before
    public void setUp() {
        manager = LizhiCore.getAccountStorage();
    }

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        manager.closeSqlDb();
    }

    @Test
    public void openMakesAFreshDatabaseWhoseStoragesKeepRows() {
        assertTrue(manager.getDatabase().tableExists(SessionManager.SESSION_TABLE));
        assertTrue(manager.getDatabase().tableExists(new AnimEffectStorage.Table().getName()));

        manager.getSubscribeUpdateStorage().addSubscribeUpdate(9L, 1L, 10L, 1L, true);
        assertEquals(Arrays.asList(1L), manager.getSubscribeUpdateStorage().getSubscribeUpdates(9L));

        VoiceUpload voice = new VoiceUpload();
        voice.uploadId = 77L;
        voice.name = "first program";
        voice.size = 100;
        // insertUpload returns the local row id; storing it on the object lets offsetUpload and
        // pauseUpload on that object update the same row.
        voice.localId = manager.getVoiceUploadManager().insertUpload(voice);
        voice.offsetUpload(40);
        voice.pauseUpload();
        // Reading back by uploadId 77 sees currentSize 40 and the paused status, so the two calls
        // above wrote through to the database without a separate update.
        VoiceUpload stored = manager.getVoiceUploadManager().getUpload(77L);
        assertEquals(voice.localId, stored.localId);
        assertEquals("first program", stored.name);
        assertEquals(40, stored.currentSize);
        assertEquals(BaseUpload.STATUS_PAUSE, stored.uploadStatus);

        manager.closeSqlDb();
        assertNull(manager.getDatabase());
    }

    @Test
    public void theQueueKeepsItsOwnCopyOfAnUploadApartFromTheLocalRecord() {
        VoiceUploadManager voices = manager.getVoiceUploadManager();
        UploadStorage queue = UploadStorage.getInstance();
        VoiceUpload voice = new VoiceUpload();
        voice.uploadId = 5L;
        voice.size = 10;
        voice.localId = voices.insertUpload(voice);
        long voiceLocalId = voice.localId;

        // The queue returns its own id and leaves voice.localId alone, so the record and the queue
        // task are separate rows.
        long taskId = queue.insertUpload(voice);
        assertEquals(voiceLocalId, voice.localId);
        BaseUpload task = queue.getUpload(taskId);
        // The queue row loads as a plain BaseUpload, not a VoiceUpload, yet keeps uploadId 5 and a
        // mediaType of 1.
        assertSame(BaseUpload.class, task.getClass());
        assertEquals(5L, task.uploadId);
        assertEquals(1, task.mediaType);

        // Running the queue copy changes only the queue row: the voice record stays at
        // STATUS_NONE.
        task.runUpload();
        assertEquals(BaseUpload.STATUS_NONE, voices.getUpload(5L).uploadStatus);
        assertEquals(BaseUpload.STATUS_RUNNING, queue.getUpload(taskId).uploadStatus);

        // The finished library task is deleted; the local record stays and is marked finished, so
        // only queryUpload still finds it.
        assertTrue(task.deleteUpload());
        assertNull(queue.getUpload(taskId));
        voice.successUpload();
        assertNull(voices.getUpload(5L));
        // currentSize reads 10, equal to size, once the record is marked finished.
        VoiceUpload finished = voices.queryUpload(5L);
        assertEquals(BaseUpload.STATUS_SUCCESS, finished.uploadStatus);
        assertEquals(10, finished.currentSize);
    }

    @Test
    public void aDeletedRecordComesBackUnderItsLocalIdWhenItIsWrittenAgain() {
        VoiceUpload voice = new VoiceUpload();
        voice.uploadId = 6L;
        voice.localId = manager.getVoiceUploadManager().insertUpload(voice);
        // After the delete even queryUpload finds nothing for uploadId 6.
        assertTrue(voice.deleteUpload());
        assertNull(manager.getVoiceUploadManager().queryUpload(6L));

        // Writing the object again restores its row under the same localId, with the new paused
        // status.
        voice.pauseUpload();
        VoiceUpload again = manager.getVoiceUploadManager().getUpload(6L);
        assertEquals(voice.localId, again.localId);
        assertEquals(BaseUpload.STATUS_PAUSE, again.uploadStatus);
    }

    @Test
    public void theQueueLoadsOnlyTheRunnableTasksOfOneUser() throws Exception {
        BackendStandIn server = CoreServiceRig.startServerAndApp();
        manager = LizhiCore.getAccountStorage();
        UploadStorage queue = UploadStorage.getInstance();
        // Tasks inserted after this sign-in belong to the first user, until the second sign-in
        // below.
        long first = CoreServiceRig.signIn("86-13800000092", "password-digest");
        BaseUpload waiting = task(1L, BaseUpload.STATUS_PAUSE, 0L);
        queue.insertUpload(waiting);
        queue.insertUpload(task(2L, BaseUpload.STATUS_SUCCESS, 0L));
        // Task 3's timeout passed a second ago; task 4's lies a minute ahead.
        queue.insertUpload(task(3L, BaseUpload.STATUS_NONE, System.currentTimeMillis() - 1000L));
        queue.insertUpload(task(4L, BaseUpload.STATUS_NONE, System.currentTimeMillis() + 60000L));
        long second = CoreServiceRig.signIn("86-13800000093", "password-digest");
        queue.insertUpload(task(5L, BaseUpload.STATUS_NONE, 0L));
        server.stop();

        // Before cleaning, the paused task and both timed tasks are returned in insertion order;
        // the finished task 2 is not.
        assertEquals(Arrays.asList(1L, 3L, 4L), uploadIds(queue.getUploads(first)));
        // Two rows are removed; afterwards the expired task 3 is gone while task 4, not yet due,
        // stays.
        assertEquals(2, queue.cleanUploads());
        assertEquals(Arrays.asList(1L, 4L), uploadIds(queue.getUploads(first)));
        assertEquals(Arrays.asList(5L), uploadIds(queue.getUploads(second)));
    }

    @Test
    public void resettingStopsOnlyTheVoiceUploadsThatAreWaitingOrRunning() {
        VoiceUploadManager voices = manager.getVoiceUploadManager();
        long[] statuses = {BaseUpload.STATUS_PENDING, BaseUpload.STATUS_RUNNING, BaseUpload.STATUS_PAUSE,
                BaseUpload.STATUS_CHECK};
        for (int i = 0; i < statuses.length; i++) {
            VoiceUpload voice = new VoiceUpload();
            voice.uploadId = 20L + i;
            // The statuses are held as longs here, so each is cast back to the int field.
            voice.uploadStatus = (int) statuses[i];
            voices.insertUpload(voice);
        }

        // Only the pending (20) and running (21) records go back to STATUS_NONE; paused (22) and
        // check (23) are untouched.
        assertEquals(2, voices.resetUploading());
        assertEquals(BaseUpload.STATUS_NONE, voices.getUpload(20L).uploadStatus);
        assertEquals(BaseUpload.STATUS_NONE, voices.getUpload(21L).uploadStatus);
        assertEquals(BaseUpload.STATUS_PAUSE, voices.getUpload(22L).uploadStatus);
        assertEquals(BaseUpload.STATUS_CHECK, voices.getUpload(23L).uploadStatus);
    }

    @Test
    public void aFailedProviderWriteOffTheMainThreadReturnsNoRowAndShowsItsNotice() throws Exception {
        final ContentValues values = new ContentValues();
        // A column the table does not have, so the update fails.
        values.put("no_such_column", 1);
        // The sentinel shows whether the worker ran at all, and the catch below puts any exception
        // in this slot, so the assertion reports it instead of the thread dying unseen.
        final Object[] result = {"not run"};
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = RuntimeEnvironment.getApplication().getContentResolver()
                            .update(Uri.parse("content://com.dorvinia.lizhifm/contacts"), values, null, null);
                } catch (RuntimeException e) {
                    result[0] = e;
                }
            }
        });
        writer.start();
        // Join first, then idle the main looper, so the notice the failed write posted from the
        // worker is shown before it is counted.
        writer.join();
        shadowOf(Looper.getMainLooper()).idle();

        // The failed write reports zero rows rather than throwing to the caller.
        assertEquals(0, result[0]);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static BaseUpload task(long uploadId, int status, long timeout) {
        BaseUpload upload = new BaseUpload();
        upload.uploadId = uploadId;
        upload.uploadStatus = status;
        upload.timeout = timeout;
        return upload;
    }

    /**
     * Keeps the order getUploads returned, so the assertions also check ordering.
     */
    private static List<Long> uploadIds(List<BaseUpload> uploads) {
        Long[] ids = new Long[uploads.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = uploads.get(i).uploadId;
        }
        return Arrays.asList(ids);
    }
}
