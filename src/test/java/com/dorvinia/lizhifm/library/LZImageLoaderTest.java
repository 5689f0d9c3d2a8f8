/*
 * Checks the image loader against a local media server. setUp starts the backend, turns the int
 * table into bytes and PUTs them as /media/avatar.png on its media host. Each test then loads a
 * URL into a laid-out ImageView through loadInto. The CDN test first saves the media host as the
 * picture CDN, so a URL on another host is served from it. The other test asks for a path the
 * server never received and expects the placeholder resource.
 */
package com.dorvinia.lizhifm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.config.ImageOptionsConfig;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.MediaOps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

/**
 * J19: an avatar on a CDN host is moved to the chosen picture CDN (the stand-in's media host) and
 * loads into its view; a URL the host does not have shows the app's avatar placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class LZImageLoaderTest {

    /**
     * Held as ints because Java bytes are signed and several entries exceed 127; setUp narrows
     * each one with a (byte) cast, so 137 becomes -119 with the same bit pattern.
     */
    private static final int[] PNG_2X2 = {137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 2,
            0, 0, 0, 2, 8, 2, 0, 0, 0, 253, 212, 154, 115, 0, 0, 0, 16, 73, 68, 65, 84, 120, 156, 99, 248, 207, 192,
            0, 68, 12, 16, 10, 0, 31, 238, 3, 253, 139, 95, 20, 212, 0, 0, 0, 0, 73, 69, 78, 68, 174, 66, 96, 130};

    private BackendStandIn server;
    private String mediaHost;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        mediaHost = server.area(MediaOps.class).mediaHostPort();
        byte[] png = new byte[PNG_2X2.length];
        for (int i = 0; i < png.length; i++) {
            png[i] = (byte) PNG_2X2[i];
        }
        // setDoOutput lets getOutputStream carry a request body, and the target host is the one
        // read from the server's media area.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + mediaHost + "/media/avatar.png").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(png);
        out.close();
        // If the media host rejects the upload, this assertion fails setUp, and so every test
        // fails before it can load anything.
        assertEquals(201, c.getResponseCode());
    }

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    /**
     * Builds a 100x100 view and lays it out so the loader has a size, then starts the load with
     * the avatar options. It polls up to 500 times, 20 ms apart (about 10 s), idling the main
     * looper each round so posted callbacks can set the drawable. Returns null if nothing arrived
     * in time.
     */
    private static Drawable loadInto(String url) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        view.layout(0, 0, 100, 100);
        // userCoverOptions is a static set during the app's start, so a null here fails early with
        // this message rather than giving a meaningless load.
        assertNotNull("the start task made the avatar options", ImageOptionsConfig.userCoverOptions);
        LZImageLoader.getInstance().displayImage(url, view, ImageOptionsConfig.userCoverOptions);
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void avatarLoadsFromTheChosenCdn() throws Exception {
        // Makes the media host both the chosen and the only picture CDN, so the cdn1 URL below is
        // expected to be fetched from it.
        CdnProfileUtils.savePicCdns(mediaHost, Collections.singletonList(mediaHost));

        Drawable drawable = loadInto("http://cdn1.media.example/media/avatar.png");

        assertNotNull(drawable);
        // A drawable not created from default_user_cover means the uploaded PNG was decoded, not
        // the placeholder shown.
        assertNotEquals(R.drawable.default_user_cover, shadowOf(drawable).getCreatedFromResId());
    }

    @Test
    public void missingAvatarShowsThePlaceholder() throws Exception {
        // No CDN is saved in this test and nobody.png was never uploaded, so the fetch fails and
        // the options' placeholder is expected.
        Drawable drawable = loadInto("http://" + mediaHost + "/media/nobody.png");

        assertEquals(R.drawable.default_user_cover, shadowOf(drawable).getCreatedFromResId());
    }
}
