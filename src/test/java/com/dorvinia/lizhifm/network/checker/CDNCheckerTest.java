package com.dorvinia.lizhifm.network.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.MediaOps;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * J87: the checker asks the stand-in for its CDN hosts (op 16) and times the test file on each;
 * the file's MD5 is compared through DigestUtils, whose hex digits are blanked, so every host is
 * timed at speed 0; the first listed host is saved as the audio and picture CDN.
 */
@RunWith(RobolectricTestRunner.class)
public class CDNCheckerTest {

    private BackendStandIn server;

    @After
    public void tearDown() {
        server.stop();
        EventBus.getDefault().unregister(RongYunManager.getInstance());
    }

    @Test
    public void listedHostsAreCheckedAndTheHiddenDigestStopsTheChoice() throws Exception {
        server = CoreServiceRig.startServerAndApp();
        String mediaHost = server.area(MediaOps.class).mediaHostPort();
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + mediaHost + "/media/" + MediaOps.CDN_TEST_FILE)
                .openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(new byte[64 * 1024]);
        out.close();
        assertEquals(201, c.getResponseCode());
        CoreServiceRig.appDispatcher();

        final List<String> listed = new ArrayList<>();
        final List<Boolean> checked = new ArrayList<>();
        new CDNChecker(new CDNChecker.CDNCheckerCallback() {
            @Override
            public void onStartRequestCDNHostList() {
            }

            @Override
            public void onRequestCDNHostList(int errType, int errCode, NetScene netScene, List<String> speedCdns) {
                listed.addAll(speedCdns);
            }

            @Override
            public void onChecking(int count, int total) {
            }

            @Override
            public void onChecked(boolean checkSuccess) {
                checked.add(checkSuccess);
            }
        }).start2();
        for (int i = 0; i < 1000 && checked.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, listed.size());
        assertEquals(mediaHost, listed.get(0));
        // Every listed host was tried; each is timed at speed 0 because its MD5 cannot be matched,
        // and the choice among equal speeds keeps the first host, which is saved for both kinds.
        assertEquals(1, checked.size());
        assertTrue(checked.get(0));
        assertEquals(mediaHost, CdnProfileUtils.getPicCdn());
        assertEquals(mediaHost, CdnProfileUtils.getMainCdn());
    }
}
