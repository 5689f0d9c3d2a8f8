/*
 * Exercises DatabaseWrapper's open, version and table-existence calls on the shared singleton over
 * one database file. Tables are passed as a map from name to BuildTable. A new file gets each
 * table's onCreate statements. Reopening at a higher version calls onUpdate for tables that
 * already exist and creates the newly added ones. tearDown closes the wrapper after each test, so
 * the next test's open starts it afresh.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;
import com.dorvinia.lizhifm.util.db.NotifySettingStorage;
import com.dorvinia.lizhifm.util.db.SubscribeUpdateStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseWrapperTest {

    /**
     * The singleton instance; both tests use it with the same file path, so closing it after each
     * test keeps one test's connection from carrying into the next.
     */
    private final DatabaseWrapper db = DatabaseWrapper.getInstance();

    @After
    public void tearDown() {
        db.close();
    }

    private String path() {
        return RuntimeEnvironment.getApplication().getDatabasePath("lizhi_test.db").getPath();
    }

    @Test
    public void freshDatabaseGetsItsTablesAndStoragesKeepRows() {
        HashMap<String, BuildTable> tables = new HashMap<String, BuildTable>();
        BuildTable session = SessionManager.getBuildTable();
        tables.put(session.getName(), session);
        // Opening a new file at version 81 creates the session table from its BuildTable.
        assertTrue(db.open(path(), null, 81, tables));
        assertEquals(81, db.getVersion());
        assertTrue(db.tableExists(SessionManager.SESSION_TABLE));

        // The storages are used only after SessionManager.init has been given the opened wrapper.
        SessionManager.init(db);
        SubscribeUpdateStorage updates = SubscribeUpdateStorage.getInstance();
        updates.addSubscribeUpdate(5L, 100L, 1000L, 1L, true);
        updates.addSubscribeUpdate(5L, 200L, 2000L, 1L, true);
        // The two updates for id 5 come back in reverse of the order they were added: 200 before
        // 100.
        assertEquals(Arrays.asList(200L, 100L), updates.getSubscribeUpdates(5L));
        // An id with no updates gives an empty list rather than null.
        assertEquals(0, updates.getSubscribeUpdates(6L).size());
    }

    @Test
    public void upgradeRunsEachExistingTablesStepsAndCreatesNewTables() {
        final List<String> upgraded = new ArrayList<String>();
        BuildTable old = new BuildTable() {
            @Override
            public String getName() {
                return "old_table";
            }

            @Override
            public String[] onCreate() {
                return new String[]{"CREATE TABLE IF NOT EXISTS old_table (id INT8 PRIMARY KEY)"};
            }

            @Override
            public void onUpdate(DatabaseWrapper db, int oldVersion, int newVersion) {
                // Records each call, so the test can check that onUpdate ran once with the version
                // pair.
                upgraded.add(oldVersion + "->" + newVersion);
                db.execSQL("ALTER TABLE old_table ADD COLUMN name TEXT");
            }
        };
        HashMap<String, BuildTable> tables = new HashMap<String, BuildTable>();
        tables.put(old.getName(), old);
        // The first open, at version 80, creates old_table. Closing afterwards lets the next open
        // find an existing file at the older version.
        assertTrue(db.open(path(), null, 80, tables));
        db.close();

        BuildTable added = new NotifySettingStorage.Table();
        tables.put(added.getName(), added);
        // Reopening at 81 runs old_table's single 80->81 step and creates the newly mapped
        // notify-setting table.
        assertTrue(db.open(path(), null, 81, tables));
        assertEquals(Arrays.asList("80->81"), upgraded);
        assertTrue(db.tableExists(NotifySettingStorage.TABLE));
        assertFalse(db.tableExists("missing_table"));
    }
}
