/*
 * Starts one screen, finds the player view sl_player_view in its root view, and checks that it and
 * its voice part are visible while the live part is gone. Starting a second screen must put that
 * very same view object into the new root and leave the first screen's root without it.
 */
package com.dorvinia.lizhifm.common.managers.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.dorvinia.lizhifm.activities.settings.AboutActivity;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.network.checker.NetConnToServerFailActivity;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J90: the floating mini-player is attached to each screen with wrapped content when it resumes,
 * showing the voice player while no live room plays, and moves on to the next screen resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPlayerTest {

    @After
    public void tearDown() {
        // The app registers this singleton with the default EventBus on each start, and every test
        // starts it again in the same process.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void thePlayerFollowsTheResumedScreen() {
        NetConnToServerFailActivity first = Robolectric.buildActivity(NetConnToServerFailActivity.class).setup().get();
        View player = first.getRootView().findViewById(R.id.sl_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.voice_player_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.live_player_view).getVisibility());

        AboutActivity next = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // View does not override equals, so this checks that the one player instance was moved,
        // not that an equal copy was built.
        assertEquals(player, next.getRootView().findViewById(R.id.sl_player_view));
        // A null lookup shows the player was taken out of the first screen's hierarchy when the
        // second screen was set up.
        assertNull(first.getRootView().findViewById(R.id.sl_player_view));
    }
}
