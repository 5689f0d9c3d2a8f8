package com.dorvinia.lizhifm.rds;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dorvinia.lizhifm.rds.Models.RDSEventData;
import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Without the rdstat native library the agent never finishes init, and the network start path
 * that reports to it carries on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RDSAgentTest {

    @Test
    public void withoutNativeLibraryEventsAreDroppedAndCallersGoOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setup(context);
        RDSPersistence.removePersistenceData(context, RDSEventData.type);

        try {
            RDSAgent.init("appKey");
            fail("init needs the native library");
        } catch (LinkageError expected) {
            // What RdsStartupTask catches and logs.
        }

        // The network check thread sets the ip; it must not die on the missing library.
        RDSAgent.setMyip("127.0.0.1");
        RDSAgent.postEvent(context, "EVENT_NET_LOCAL_DNS", "{\"cost\":1}");
        RDSAgent.postArchivedData(context);

        // Before init a post returns without queueing anything, so nothing was saved.
        assertNull(RDSPersistence.getPersistenceData(context, RDSEventData.type));
    }
}
