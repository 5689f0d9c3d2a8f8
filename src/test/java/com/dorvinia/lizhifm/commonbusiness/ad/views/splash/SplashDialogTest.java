package com.dorvinia.lizhifm.commonbusiness.ad.views.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.AuthorizationManagerActivity;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.storage.AppStorage;
import com.dorvinia.lizhifm.common.base.models.storage.SplashAdStorage;
import com.dorvinia.lizhifm.common.base.utils.SplashAdUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The splash dialog over the first screen of the app: a preloaded picture ad is shown with its
 * badge and a seconds countdown, and the dialog closes itself when the countdown ends.
 */
// The ad image is decoded from its downloaded file as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    private final TestScheduler rxClock = new TestScheduler();

    @Before
    public void setUp() {
        // The dialog's timers run on Rx's computation scheduler; here on a test clock that moves
        // together with the main looper's (see passMillis).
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
        // Ads are shown only once the home screen has opened before.
        AppPreferences.setFirstTimeInitHomeActivitySuccess(true);
        SplashAdUtils.deleteAds(SplashAdStorage.getInstance().getAll());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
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

    /**
     * Stores a picture ad as AdPreloadManager does: the row from op 835's data, then the image
     * downloaded into the ad cache folder under its URL's MD5 and marked completed (state 4).
     */
    private static void storeDownloadedImageAd(long splashId, String imageUrl) throws Exception {
        SplashAdPreloadData ad = new SplashAdPreloadData();
        ad.splashId = splashId;
        ad.imageUrl = imageUrl;
        ad.action = "{\"type\":0}";
        ad.badgeText = "Ad";
        ad.splashAdType = 0;
        List<SplashAdPreloadData> ads = new ArrayList<>();
        ads.add(ad);
        SplashAdStorage.getInstance().insert(ads);

        File dir = new File(AppStorage.getInstance().getAdCacheDir());
        dir.mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        FileOutputStream out = new FileOutputStream(new File(dir, SplashAdUtils.getMd5(imageUrl)));
        out.write(png.toByteArray());
        out.close();
        SplashAdStorage.getInstance().updateImageState(splashId, 4);
    }

    @Test
    public void preloadedPictureAdShowsWithCountdownAndClosesWhenItEnds() throws Exception {
        storeDownloadedImageAd(7L, "https://ads.example/splash/7.png");
        assertTrue(SplashAdUtils.hasAvailableAd());
        // The app's first screen resumes: BaseActivity asks the host service to show the ad.
        AuthorizationManagerActivity activity = Robolectric.buildActivity(AuthorizationManagerActivity.class).setup().get();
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
