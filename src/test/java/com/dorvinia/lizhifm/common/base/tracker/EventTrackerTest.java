package com.dorvinia.lizhifm.common.base.tracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.wbtech.cobubclient.preload.task.CameraInfoTask;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.Iterator;
import java.util.List;

/**
 * J89: events the app reports are recorded by the analytics agent (its stand-in keeps them; the
 * RDS side ends at the missing rdstat library, see RDSAgentTest); share codes the tracker does not
 * know record nothing; the device's camera details gathered for a report give each camera field
 * as a JSON array.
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

    @Test
    public void cameraInfoReportsEveryPerCameraListAsAJsonArray() throws Exception {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraInfoTask task = new CameraInfoTask();
        task.run();

        // Beside the three scalar keys, each of the eight per-camera lists is a JSON array.
        JSONObject info = new JSONObject(task.getResult());
        int arrays = 0;
        for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            if (info.get(keys.next()) instanceof JSONArray) {
                arrays++;
            }
        }
        assertEquals(8, arrays);
    }
}
