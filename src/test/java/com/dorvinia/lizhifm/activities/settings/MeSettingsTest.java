/*
 * Walks the Me area's screens in an app that setUp starts against a fresh test server for each
 * test. tearDown unregisters the IM manager, logs out and stops the server, so every test begins
 * signed out and those needing an account call signIn first. Screens are reached by router calls
 * or clicks, and the Intent each one starts is read back from a shadow and used to build the next
 * activity, so each test follows the app's own navigation. Where a result depends on a server
 * reply, the test polls for up to a minute, sleeping and draining the main looper so callbacks
 * posted to the UI thread can run.
 */
package com.dorvinia.lizhifm.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.props.LoveAnimatorActivity;
import com.dorvinia.lizhifm.common.base.models.storage.UserManager;
import com.dorvinia.lizhifm.common.base.router.builder.host.WebPageBuilder;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.commonbusiness.common.service.JobService;
import com.dorvinia.lizhifm.commonbusiness.common.views.activitys.OnePiexlActivity;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.UpdateSettingScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.MeOps;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The Me area's screens from the app's start (J38-J42, J44): settings and the download folder, about,
 * profile, feedback, hearts and the keep-alive window, with the stand-in as the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    private BackendStandIn server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The next test starts the app again in this process and the manager registers once more,
        // so it is unregistered here before logging out.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        server.stop();
    }

    /**
     * Every signed-in test uses this phone; "Alice" is the name the profile test expects to see
     * first, and the returned uid is the one the server assigned.
     */
    private long signIn() throws InterruptedException {
        long uid = CoreServiceRig.signIn("86-13800000038", "password-digest");
        CoreServiceRig.nameUser("Alice");
        return uid;
    }

    /**
     * Runs every task queued on the main looper, letting posted work and the click debouncing
     * settle between steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Router calls start pages from the application context, so the started Intent is read from
     * the application's shadow rather than an activity's.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsSwitchesStoreAndTheChosenFolderBecomesTheDownloadPath() throws Exception {
        ActivityRouter.startSettingsPage(app);
        Intent settingsIntent = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        idle();
        settings.findViewById(R.id.settings_lockscreen_switch).performClick();
        SharedPreferences prefs = app.getSharedPreferences(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        // Read with a default of true, a false here shows the click wrote false under
        // "lockscreen_switch".
        assertFalse(prefs.getBoolean("lockscreen_switch", true));
        settings.findViewById(R.id.settings_download_path).performClick();
        assertEquals(DownloadPathSettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        File root = new File(app.getCacheDir(), "folders");
        // mkdirs returns false when the folder already exists, so isDirectory covers a second run.
        assertTrue(new File(root, "music").mkdirs() || new File(root, "music").isDirectory());
        // The explorer opens at this root, so position 0 below is expected to be the "music"
        // folder.
        AppPreferences.setDownloadPath(root.getAbsolutePath());
        DownloadPathSettingsActivity paths = Robolectric.buildActivity(DownloadPathSettingsActivity.class).setup().get();
        paths.findViewById(R.id.download_path_choose).performClick();
        Intent chooserIntent = shadowOf(paths).getNextStartedActivity();
        FileExplorerActivity chooser = Robolectric.buildActivity(FileExplorerActivity.class, chooserIntent).setup().get();
        // Called directly with position 0; the parent and view are passed as null and the id as 0.
        chooser.onItemClick(null, null, 0, 0);
        chooser.findViewById(R.id.file_explorer_ok).performClick();
        // The stored path carries a trailing separator, for example ".../folders/music/".
        String chosen = new File(root, "music").getAbsolutePath() + File.separator;
        assertEquals(chosen, LizhiCore.getAccountStorage().getDownloadPath());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aFolderThatCantBeWrittenCantBeChosen() {
        // "/proc" cannot be written by the app, so the explorer opening there keeps its OK button
        // disabled.
        AppPreferences.setDownloadPath("/proc");
        FileExplorerActivity chooser = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        assertFalse(chooser.findViewById(R.id.file_explorer_ok).isEnabled());
    }

    @Test
    public void aboutShowsTheAppsVersionAndOpensTheAgreement() {
        ActivityRouter.startAboutPage(app);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted()).setup().get();
        // "1.0.1" is the version name of this build; the feedback test expects the same value at
        // the end of deviceInfo.
        assertEquals("Version 1.0.1", about.mVersionTextView.getText().toString());
        about.findViewById(R.id.about_protocol).performClick();
        // Lets the click debouncing open up again for the next test's clicks.
        idle();
        // The agreement page gets PROTOCOL_URL as its KEY_URL extra.
        assertEquals(AboutActivity.PROTOCOL_URL, shadowOf(about).getNextStartedActivity().getStringExtra(WebPageBuilder.KEY_URL));
    }

    @Test
    public void aNewNicknameIsStoredAndShownButAnEmptyOneIsRefused() throws Exception {
        long uid = signIn();
        ChangeUserInfoActivity profile = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        assertEquals("Alice", profile.mUserName.getDescription());
        // The blank name is tried first, then "Bob"; idling before each click lets the debouncing
        // accept it.
        for (String name : new String[]{"  ", "Bob"}) {
            idle();
            profile.mUserName.performClick();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // "  " trims to empty, so it is refused with a toast and "Alice" stays; "Bob" is
            // checked after the loop.
            if (name.trim().isEmpty()) {
                assertEquals(profile.getString(R.string.user_info_name_empty), ShadowToast.getTextOfLatestToast());
                assertEquals("Alice", profile.mUserName.getDescription());
            }
        }
        // The new name is stored on the user under the signed-in uid as well as shown on the
        // screen.
        assertEquals("Bob", UserManager.getInstance().getUser(uid).getName());
        assertEquals("Bob", profile.mUserName.getDescription());
    }

    @Test
    public void feedbackOfAChosenCategoryIsPostedToTheServerButNotWhenEmpty() throws Exception {
        long uid = signIn();
        NavBarActivity nav = Robolectric.buildActivity(NavBarActivity.class).setup().get();
        idle();
        nav.findViewById(R.id.my_feed_back_item).performClick();
        FeedBackTypeActivity types = Robolectric.buildActivity(FeedBackTypeActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        ListView categories = (ListView) types.findViewById(R.id.feedback_type_list);
        // Eight categories are listed.
        assertEquals(8, categories.getCount());
        // Row 2 is built through the adapter, then clicked with position 2 and id 2.
        View login = categories.getAdapter().getView(2, null, categories);
        assertEquals("登录\n无法登录等", ((TextView) login).getText().toString());
        categories.performItemClick(login, 2, 2);
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.feedback_submit).performClick();
        // With empty content the submit is refused with a toast and the form stays open.
        assertEquals(form.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.feedback_content)).setText("Playback stops");
        form.findViewById(R.id.feedback_submit).performClick();
        // The form finishes once the server has answered, so the loop waits for that, for at most
        // 60 seconds.
        long until = System.currentTimeMillis() + 60000L;
        while (!form.isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(form.isFinishing());
        // The first feedback the server recorded, as field names mapped to values.
        Map<String, String> sent = server.area(MeOps.class).feedbacks().get(0);
        assertEquals("Playback stops", sent.get("content"));
        assertEquals(String.valueOf(uid), sent.get("uid"));
        // List position 2 is posted as category "3", one above the position.
        assertEquals("3", sent.get("category"));
        // The Me tab opened the chooser, so the post's origin is MYACTIVITY.
        assertEquals(String.valueOf(FeedBackTypeActivity.MYACTIVITY), sent.get("from"));
        assertTrue(sent.get("deviceInfo").endsWith(" 1.0.1"));
    }

    @Test
    public void aSettingsUpdateIsStoredByTheServer() throws Exception {
        long uid = signIn();
        UpdateSettingScene update = new UpdateSettingScene(1, 4, 4, "quiet");
        LizhiCore.getNetCore().send(update);
        long until = System.currentTimeMillis() + 60000L;
        // settingsOf stays null until the server has handled the update for this uid.
        while (server.area(MeOps.class).settingsOf(uid) == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, server.area(MeOps.class).settingsOf(uid).bits);
        assertEquals("quiet", server.area(MeOps.class).settingsOf(uid).content);
    }

    @Test
    public void heartsFlyAndTheScreenCloses() {
        // visible() shows the activity's window before the heart is clicked.
        LoveAnimatorActivity hearts = Robolectric.buildActivity(LoveAnimatorActivity.class).setup().visible().get();
        idle();
        hearts.findViewById(R.id.love_periscope).performClick();
        // Advances the main looper clock by three seconds, running the delayed tasks; by then the
        // screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(hearts.isFinishing());
    }

    @Test
    public void theOnePixelWindowOpensWhenTheScreenGoesOffAndClosesWhenItComesOn() {
        // The service is created first; the screen-off broadcast then starts the one-pixel window,
        // read from the application's shadow.
        Robolectric.buildService(JobService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        Intent started = nextStarted();
        assertEquals(OnePiexlActivity.class.getName(), started.getComponent().getClassName());
        OnePiexlActivity window = Robolectric.buildActivity(OnePiexlActivity.class, started).setup().get();
        // The screen-on broadcast closes the window built from that started Intent.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        assertTrue(window.isFinishing());
    }
}
