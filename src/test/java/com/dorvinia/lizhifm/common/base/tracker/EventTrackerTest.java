package com.dorvinia.lizhifm.common.base.tracker;

import static org.junit.Assert.assertEquals;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J89: events the app reports are recorded by the analytics agent (its stand-in keeps them; the
 * RDS side ends at the missing rdstat library, see RDSAgentTest); share codes the tracker does not
 * know record nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void reportedEventsAreRecordedAndUnknownShareCodesAreNot() {
        int before = UmsAgent.getEvents().size();

        EventTracker.reportShareEvent(24);
        EventTracker.reportEventWithData("EVENT_PLAY_SOURCE", "{\"source\":\"home\"}");
        EventTracker.reportShareEvent(99);

        List<UmsAgent.Event> events = UmsAgent.getEvents();
        assertEquals(before + 2, events.size());
        assertEquals("EVENT_SHARE_QQ", events.get(before).eventId);
        assertEquals("EVENT_PLAY_SOURCE", events.get(before + 1).eventId);
        assertEquals("{\"source\":\"home\"}", events.get(before + 1).label);
    }
}
