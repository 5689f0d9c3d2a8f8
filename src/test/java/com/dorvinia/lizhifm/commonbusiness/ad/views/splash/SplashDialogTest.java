package com.dorvinia.lizhifm.commonbusiness.ad.views.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;
import com.dorvinia.lizhifm.common.managers.download2.AdPreloadManager;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.MediaOps;
import com.dorvinia.lizhifm.stubserver.WebOps;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The splash ad from the app's start (J80): after the home screen's first start the ad the server
 * holds is preloaded (op 835) and its picture downloaded; a switch between the app's screens shows
 * no splash; the time the app goes to the background is recorded, and back from the background
 * six minutes later the ad is shown over the home screen with its badge and a seconds countdown,
 * and the dialog closes itself when the countdown ends.
 */
// The ad image is decoded from its downloaded file as on a device. The six minutes that the app
// measures with the wall clock (the background time and its check) pass on the main looper's clock.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"com.dorvinia.lizhifm.applike.LzAppMgrServiceImpl",
        "com.dorvinia.lizhifm.common.managers.download2.AdPreloadManager"})
@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    private final TestScheduler rxClock = new TestScheduler();
    private BackendStandIn server;

    @Before
    public void setUp() throws Exception {
        server = CoreServiceRig.startServerAndApp();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        server.stop();
    }

    /**
     * From here on the dialog's timers run on Rx's computation scheduler on a test clock that
     * moves together with the main looper's (see passMillis).
     */
    private void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return rxClock;
            }
        });
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
    }

    /**
     * Moves the Rx clock and the main looper's clock forward together, in small steps, running
     * what falls due on each.
     */
    private void passMillis(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Puts a picture on the media host, as the ad's maker uploads it; returns its address. */
    private String uploadPicture(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://" + server.area(MediaOps.class).mediaHostPort() + "/media/" + name;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(png.toByteArray());
        out.close();
        assertEquals(201, c.getResponseCode());
        return url;
    }

    @Test
    public void theHeldAdIsShownWhenTheAppComesBackAfterSixMinutesButNotOnASwitchOfScreens() throws Exception {
        CoreServiceRig.signIn("86-13800000080", "password-digest");
        useTestClock();
        // The home screen's first start: no ad is held yet, no splash comes up.
        ActivityController<NavBarActivity> home = Robolectric.buildActivity(NavBarActivity.class).setup();
        passMillis(50);
        assertNull(ShadowDialog.getLatestDialog());

        // The preload (op 835): the ad the server holds is stored and its picture downloaded.
        server.area(WebOps.class).putSplashAd(7L, uploadPicture("splash7.png"), "{\"type\":0}", "Ad");
        AdPreloadManager.getInstance().requestLatestAds();
        long until = System.currentTimeMillis() + 60000L;
        while (SplashAdUtils.getRandomSplashAd() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(7L, SplashAdUtils.getRandomSplashAd().splashId);

        // Six minutes on, the Me tab's feedback row opens its page and the page is closed again,
        // each screen pausing before the next one resumes: a switch between the app's screens is
        // no coming back, no splash comes up.
        passMillis(6 * 60 * 1000);
        home.get().findViewById(R.id.my_feed_back_item).performClick();
        home.pause();
        passMillis(50);
        ActivityController<FeedBackTypeActivity> feedback = Robolectric.buildActivity(FeedBackTypeActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup();
        home.stop();
        feedback.pause();
        passMillis(50);
        home.restart().resume();
        feedback.stop().destroy();
        passMillis(50);
        assertNull(ShadowDialog.getLatestDialog());

        // The app goes to the background, which is recorded, and comes back six minutes later.
        home.pause().stop();
        assertFalse(AdPreloadManager.getInstance().isBackgroundTimeout());
        passMillis(6 * 60 * 1000);
        home.restart().resume();
        passMillis(50);
        SplashDialog dialog = (SplashDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) dialog.findViewById(R.id.ad_image);
        assertNotNull(image.getDrawable());
        TextView badge = (TextView) dialog.findViewById(R.id.splash_ad_tag);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("Ad", badge.getText().toString());

        // The fade-in (half a second) ends, then the picture stays three seconds, counted down on
        // the skip button.
        passMillis(600);
        TextView timer = (TextView) dialog.findViewById(R.id.splash_timer);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
        NavBarActivity activity = home.get();
        assertEquals(activity.getString(com.dorvinia.lizhifm.commonbusiness.R.string.splash_timer, "3"), timer.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.splash_tips).getVisibility());

        passMillis(2100);
        assertEquals(activity.getString(com.dorvinia.lizhifm.commonbusiness.R.string.splash_timer, "1"), timer.getText().toString());
        assertTrue(dialog.isShowing());

        passMillis(1000);
        assertFalse(dialog.isShowing());
        assertFalse(SplashDialog.isShowing);
    }
}
