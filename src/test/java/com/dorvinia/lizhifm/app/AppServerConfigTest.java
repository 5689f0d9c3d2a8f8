package com.dorvinia.lizhifm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16: the server's extended config, stored and read back into its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServerConfigTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void extendJsonIsStoredAndParsedIntoItsParts() {
        AppServerConfig config = AppServerConfig.getInstance();
        config.setExtendJson("{"
                + "\"recommondPlayList\":{\"specialId\":11},"
                + "\"radioPromote\":{\"entry\":{\"text\":\"promo\",\"action\":{\"type\":6}}},"
                + "\"businessGroup\":{\"live\":{\"guideUITestId\":\"guide_ui\",\"fanMedal\":{}}},"
                + "\"ITNetServerConfig\":{\"TCP\":{\"httpDNSFirst\":1,\"count\":2,\"type\":0}}"
                + "}");

        assertEquals(11L, config.playListSpecialId);
        assertEquals("promo", config.promoteEntry.text);
        assertEquals("guide_ui", config.getBusinessGroup().live.guideUITestId);
        assertNotNull(config.getFanMedalConfig());
        assertEquals(2, config.netServerConfig.getTCP().getCount());
    }

    @Test
    public void aBrokenPartKeepsThePartsParsedBeforeIt() {
        AppServerConfig config = AppServerConfig.getInstance();
        config.setExtendJson("{\"recommondPlayList\":{\"specialId\":12},\"recommondSubscribe\":5}");

        // recommondSubscribe is not an object: parsing stops there, the play list id stays.
        assertEquals(12L, config.playListSpecialId);
    }
}
