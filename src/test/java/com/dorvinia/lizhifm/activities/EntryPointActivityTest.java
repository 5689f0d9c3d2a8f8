package com.dorvinia.lizhifm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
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
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher activity sends a signed-in user to the main screen, whose "Me"
 * tab shows the user; without an account it sends to login. The account is registered and
 * signed in (op 1 through the app's login scene) against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointActivityTest {

    // Each test starts the app again in the same process; the IM manager registers with EventBus
    // once per start, as a process would.
    @After
    public void forgetImManager() {
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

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

    /**
     * Signs in with the stand-in through the app's own scenes; the name is what the profile holds.
     */
    private static void signIn(String phone, String name) throws InterruptedException {
        CoreServiceRig.signIn(phone, "password-digest");
        CoreServiceRig.nameUser(name);
    }

    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void launcherOpensTheMeTabShowingTheSignedInUser() throws Exception {
        signIn("86-13800000001", "Alice");
        Intent launch = launcherIntent();
        assertEquals(EntryPointActivity.class.getName(), launch.getComponent().getClassName());

        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, launch).create().get();
        assertTrue(entry.isFinishing());
        Intent main = shadowOf(entry).getNextStartedActivity();
        assertEquals(NavBarActivity.class.getName(), main.getComponent().getClassName());

        NavBarActivity nav = Robolectric.buildActivity(NavBarActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = nav.getSupportFragmentManager().findFragmentById(R.id.nav_bar_content);
        assertTrue(tab instanceof MyFragment);
        assertEquals("Me", ((TextView) nav.findViewById(R.id.nav_bar_tab_me)).getText().toString());
        assertEquals("Alice", ((TextView) nav.findViewById(R.id.userNameTextView)).getText().toString());
    }

    @Test
    public void launcherWithoutAccountOpensLoginInsteadOfTheMainScreen() {
        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, launcherIntent()).create().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().contains(".login."));
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void notificationTargetOpensOverTheMainScreen() throws Exception {
        signIn("86-13800000002", "Bob");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), EntryPointActivity.class);
        push.putExtra(EntryPointActivity.EXTRA_COMPONENT_NAME,
                new ComponentName(RuntimeEnvironment.getApplication(), MyCoinActivity.class));
        push.putExtra("push_notification_channel", "test");

        EntryPointActivity entry = Robolectric.buildActivity(EntryPointActivity.class, push).create().get();
        // the most recent start comes first: the target, then the main screen under it
        Intent target = shadowOf(entry).getNextStartedActivity();
        assertEquals(MyCoinActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("test", target.getStringExtra("push_notification_channel"));
        assertNull(target.getParcelableExtra(EntryPointActivity.EXTRA_COMPONENT_NAME));
        assertEquals(NavBarActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
