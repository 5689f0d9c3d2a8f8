/*
 * Starts a CoreServiceRig with its server, connects a NetCore, signs in and inserts one queued row
 * into the oplog table before each test. In the answered case the test polls until the scene holds
 * a parsed response and the table is empty, then checks that the server saw exactly one op 128
 * request. In the unanswered case the server throws on the next op 128, an end listener captures
 * how the scene ended, and the stored change count is back at one.
 */
package com.dorvinia.lizhifm.common.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.models.storage.OplogStorage;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.basecore.NetCore;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: the account sync (op 128) carries the queued changes to the server and drops them once the
 * server has them; a sync the server does not answer puts them back in the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSceneSyncTest {

    /**
     * Owns the server and service for one test; it is started in setUp and stopped in tearDown.
     */
    private final CoreServiceRig rig = new CoreServiceRig();
    private NetCore core;

    @Before
    public void setUp() throws Exception {
        rig.start();
        core = rig.connect(CoreServiceRig.idleTrigger());
        CoreServiceRig.signIn("86-13800000015", "stored-password-digest");
        ContentValues change = new ContentValues();
        // One change row as the queue holds it: op 3, a two-byte payload, state queued.
        change.put("op", 3);
        change.put("data", new byte[]{1, 2});
        change.put("state", OplogStorage.STATE_QUEUED);
        OplogStorage.getInstance();
        // The row goes straight into OplogStorage.TABLE through DatabaseWrapper; the storage
        // singleton is obtained just before.
        DatabaseWrapper.getInstance().insert(OplogStorage.TABLE, null, change);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void syncCarriesTheQueuedChangesAndDropsThemOnceAnswered() throws Exception {
        NetSceneSync scene = new NetSceneSync(0);
        core.send(scene);

        // Waits at most 60 s of wall time, idling the main looper every 20 ms, until the scene has
        // a response and no rows remain. On timeout, the assertions below show which of the two
        // conditions was not met.
        long until = System.currentTimeMillis() + 60000L;
        while ((response(scene) == null || storedChanges() > 0) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, rig.server.requestCount(128));
        assertNotNull(response(scene));
        assertEquals(0, storedChanges());
    }

    @Test
    public void unansweredSyncPutsTheChangesBackInTheQueue() throws Exception {
        CoreServiceRig.EndRecorder recorder = new CoreServiceRig.EndRecorder();
        core.addNetSceneEndListener(128, recorder);
        // Makes the server throw on the next op 128 request, so this sync ends without an answer.
        rig.server.throwNext(128);
        NetSceneSync scene = new NetSceneSync(0);

        core.send(scene);

        // The recorded end arguments: the test reads index 1 as a code that must be nonzero and
        // index 3 as this scene itself.
        Object[] end = recorder.await(60);
        assertNotNull(end);
        assertSame(scene, end[3]);
        assertNotEquals(0, end[1]);
        assertEquals(1, OplogStorage.getInstance().getOplogCount());
    }

    private static LZUserSyncPtlbuf.ResponseNetSceneSync response(NetSceneSync scene) {
        // The response stays null until a reply has been parsed; the cast expects the sync's reply
        // type.
        SyncNetSceneResponse reply = (SyncNetSceneResponse) scene.request.getResponse();
        return reply == null ? null : reply.response;
    }

    private static int storedChanges() {
        // Counts every row in the table whatever its state, so a change still taken out for
        // sending keeps the count above zero.
        Cursor cursor = DatabaseWrapper.getInstance().rawQuery("SELECT COUNT(*) FROM " + OplogStorage.TABLE, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }
}
