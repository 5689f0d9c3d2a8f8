package com.dorvinia.lizhifm.common.base.router.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.common.base.router.builder.host.HelpPageBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.host.UserPageBuilder;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Page builders open the pages the app declares, with their arguments; a page the app does not
 * have opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterBuilderTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void declaredPageOpensWithItsArguments() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new UserPageBuilder(from, 42L).start());
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserPlusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra(UserPlusActivity.EXTRA_USER_ID, 0L));
    }

    @Test
    public void pageTheAppDoesNotHaveOpensNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(new HelpPageBuilder(from).startForResult(3));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
