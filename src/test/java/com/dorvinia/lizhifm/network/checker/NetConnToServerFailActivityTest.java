package com.dorvinia.lizhifm.network.checker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J88: the server-unreachable screen's start-check button opens the network diagnosis.
 */
@RunWith(RobolectricTestRunner.class)
public class NetConnToServerFailActivityTest {

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void startCheckOpensTheDiagnosis() {
        NetConnToServerFailActivity activity = Robolectric.buildActivity(NetConnToServerFailActivity.class).setup().get();

        activity.findViewById(R.id.tv_start_check).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetCheckerActivity.class.getName(), next.getComponent().getClassName());
    }
}
