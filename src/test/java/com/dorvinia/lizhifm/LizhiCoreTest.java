package com.dorvinia.lizhifm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J12: logging out from a started app.
 */
@RunWith(RobolectricTestRunner.class)
public class LizhiCoreTest {

    @Test
    public void logoutClearsTheStoredSession() {
        SessionDBHelper session = LizhiCore.getAccountStorage().getSessionDBHelper();
        session.setUid(10001L);
        session.setValue(SessionDBHelper.KEY_SESSION_KEY, "session-10001");
        assertTrue(session.hasSession());

        LizhiCore.logout();

        assertFalse(session.hasSession());
        assertFalse(session.isLoggedIn());
        assertEquals(0L, session.getLastLoginUid());
        // The core does not bring the user back on its next read either.
        assertFalse(LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn());
    }
}
