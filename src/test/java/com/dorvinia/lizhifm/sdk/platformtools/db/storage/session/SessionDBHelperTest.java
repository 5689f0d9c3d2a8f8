package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionDBHelperTest {

    private String path;
    private DatabaseWrapper db;

    @Before
    public void setUp() {
        path = RuntimeEnvironment.getApplication().getDatabasePath("session_test.db").getPath();
        db = open();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private DatabaseWrapper open() {
        HashMap<String, BuildTable> tables = new HashMap<String, BuildTable>();
        BuildTable table = SessionManager.getBuildTable();
        tables.put(table.getName(), table);
        DatabaseWrapper wrapper = new DatabaseWrapper();
        assertTrue(wrapper.open(path, null, 81, tables));
        return wrapper;
    }

    @Test
    public void valuesAreReadBackAfterTheHelperIsCreatedAgain() {
        SessionDBHelper helper = new SessionDBHelper(db, SessionManager.SESSION_TABLE);
        helper.setUid(1001L);
        helper.setValue(12, "13800138000");
        helper.setValue(14, "session-key");
        helper.setValue(22, Integer.valueOf(19));
        helper.setValue(48, "13800138000");
        helper.setValue(2004, true);
        helper.setValue(17, Long.valueOf(0x10000L));
        db.close();

        db = open();
        SessionDBHelper again = new SessionDBHelper(db, SessionManager.SESSION_TABLE);
        assertFalse(again.isLoggedIn());
        assertEquals(1001L, again.getLastLoginUid());
        again.setUid(again.getLastLoginUid());

        assertTrue(again.hasSession());
        assertEquals("13800138000", again.getValue(12));
        assertEquals("session-key", again.getValue(14, ""));
        assertEquals(19, again.getValue(22, 0).intValue());
        assertEquals(Boolean.TRUE, again.getValue(2004, false));
        assertEquals(0x10000L, again.getValue(17, 0L).longValue());
        assertEquals("13800138000", again.getUserValue(1001L, 48));
    }

    @Test
    public void clearSessionForgetsTheUserButKeepsTheirValues() {
        SessionDBHelper helper = new SessionDBHelper(db, SessionManager.SESSION_TABLE);
        helper.setUid(7L);
        helper.setValue(2, "name");
        helper.setValue(14, "session-key");
        helper.clearSession();

        assertFalse(helper.hasSession());
        assertEquals(0L, helper.getLastLoginUid());
        assertEquals("name", helper.getUserValue(7L, 2));
        assertEquals(null, helper.getUserValue(7L, 14));
    }
}
