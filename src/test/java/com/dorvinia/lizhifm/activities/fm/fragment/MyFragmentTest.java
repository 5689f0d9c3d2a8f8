package com.dorvinia.lizhifm.activities.fm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
import com.dorvinia.lizhifm.common.scene.RelatedUserListScene;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "Me" tab's rows and header open their pages; without an account the tab closes its
 * screen. The account is registered and signed in (op 1 through the app's login scene)
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    private static final long UID = 10001L;

    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        LizhiCore.logout();
        server.stop();
    }

    private NavBarActivity openMeTab(boolean signedIn) throws InterruptedException {
        if (signedIn) {
            assertEquals(UID, CoreServiceRig.signIn("86-13800000037", "password-digest"));
            CoreServiceRig.nameUser("Alice");
        }
        NavBarActivity nav = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    /**
     * Clicks a view and returns the page it started; the main looper is drained so the next
     * click is not swallowed by the click debouncing.
     */
    private static Intent click(NavBarActivity nav, int id) {
        nav.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nav).getNextStartedActivity();
    }

    @Test
    public void coinRowOpensTheCoinPage() throws Exception {
        NavBarActivity nav = openMeTab(true);
        assertEquals(MyCoinActivity.class.getName(), click(nav, R.id.my_coin_item).getComponent().getClassName());
    }

    @Test
    public void feedbackRowOpensTheFeedbackChooserAsFromTheMePage() throws Exception {
        Intent next = click(openMeTab(true), R.id.my_feed_back_item);
        assertEquals(FeedBackTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FeedBackTypeActivity.MYACTIVITY, next.getIntExtra(FeedBackTypeActivity.EXTRA_FROM, 0));
    }

    @Test
    public void avatarOpensTheUsersOwnProfile() throws Exception {
        Intent next = click(openMeTab(true), R.id.myAvatar);
        assertEquals(UserPlusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UID, next.getLongExtra(UserPlusActivity.EXTRA_USER_ID, 0L));
    }

    @Test
    public void followCountOpensTheFollowList() throws Exception {
        Intent next = click(openMeTab(true), R.id.followCountTextView);
        assertEquals(UserFansFollowListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RelatedUserListScene.TYPE_FOLLOWING, next.getIntExtra(UserFansFollowListActivity.EXTRA_TYPE, -1));
        assertEquals(UID, next.getLongExtra(UserFansFollowListActivity.EXTRA_USER_ID, 0L));
    }

    @Test
    public void withoutAccountTheTabClosesItsScreen() throws Exception {
        assertTrue(openMeTab(false).isFinishing());
    }
}
