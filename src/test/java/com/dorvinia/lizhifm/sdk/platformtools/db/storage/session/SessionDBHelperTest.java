/*
 * Signs in through CoreServiceRig's app and server and checks what SessionDBHelper keeps in the
 * session table, read back by numbered key. setUp starts the server and app before each test.
 * tearDown unregisters RongYunManager from the default EventBus and stops the server, so the next
 * test can start them again. One test compares a newly made helper with the signed-in one; the
 * other logs out and reads the same helper.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J13: the session values a sign-in stores (op 1's reply, the profile's name) are read back by a
 * helper made again on the same database; a log out forgets the user but keeps the user's values.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionDBHelperTest {

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    @Test
    public void valuesAreReadBackAfterTheHelperIsCreatedAgain() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000094", "password-digest");
        // Taken from the signed-in helper, to compare with the freshly made one below.
        String key = LizhiCore.getAccountStorage().getSessionDBHelper().getValue(14, "");

        // A new helper over the same wrapper and table has only what was stored: it is not logged
        // in, yet it has the last uid and that user's values.
        SessionDBHelper again = new SessionDBHelper(DatabaseWrapper.getInstance(), SessionManager.SESSION_TABLE);
        assertFalse(again.isLoggedIn());
        assertEquals(uid, again.getLastLoginUid());
        assertEquals("86-13800000094", again.getUserValue(uid, 12));
        assertEquals("password-digest", again.getUserValue(uid, 11));
        assertEquals(key, again.getUserValue(uid, 14));
        // Cast to Number and compared as an int, so the check does not depend on which numeric
        // type is stored.
        assertEquals(0, ((Number) again.getUserValue(uid, 22)).intValue());
    }

    @Test
    public void logoutForgetsTheUserButKeepsTheirValues() throws Exception {
        long uid = CoreServiceRig.signIn("86-13800000095", "password-digest");
        CoreServiceRig.nameUser("Carol");

        LizhiCore.logout();

        SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
        assertFalse(helper.hasSession());
        // Logging out sets the last login uid back to 0. The name set under that uid stays, while
        // key 14 no longer has a value.
        assertEquals(0L, helper.getLastLoginUid());
        assertEquals("Carol", helper.getUserValue(uid, SessionDBHelper.KEY_NAME));
        assertEquals(null, helper.getUserValue(uid, 14));
    }
}
