/*
 * Robolectric tests that start the app against an in-process BackendStandIn server and drive its
 * web-related flows end to end: actions that open WebViewActivity, deep links through
 * EntryPointActivity, the JS bridge queue, third-party and splash ad data, the page token, the
 * nearby list and search. Each test gets a fresh server and app from setUp, and tearDown takes
 * them down in a fixed order. Robolectric's WebView runs no engine, so the tests play the engine's
 * part themselves. They call the WebViewClient and WebChromeClient callbacks and feed the bridge's
 * queue callback by hand. Network results are awaited either by pumping the main looper in await
 * or by waiting on a scene's end listener.
 */
package com.dorvinia.lizhifm.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.settings.SettingsActivity;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.network.responses.SplashAdResponse;
import com.dorvinia.lizhifm.common.scene.SplashAdPreloadScene;
import com.dorvinia.lizhifm.common.scene.ThirdAdDataScene;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.ad.views.activitys.LbsListActivity;
import com.dorvinia.lizhifm.commonbusiness.search.views.activitys.SearchActivity;
import com.dorvinia.lizhifm.location.LizhiLocationManager;
import com.dorvinia.lizhifm.network.CoreServiceRig;
import com.dorvinia.lizhifm.network.scene.H5ParamsScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.socialbusiness.common.managers.RongYunManager;
import com.dorvinia.lizhifm.stubserver.BackendStandIn;
import com.dorvinia.lizhifm.stubserver.WebOps;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseWrapper;
import com.dorvinia.lizhifm.util.db.TokenStorage;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The web area from the app's start (J77-J82), with the stand-in as the server: actions, deep
 * links, a web page's JS call, ad data and start data, the nearby list and search.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAreaTest {

    /**
     * The server for one test; area(WebOps.class) gives its web-side controls, and
     * requestCount(op) counts the requests it has received for an op.
     */
    private BackendStandIn server;
    /**
     * Served pages, ads, tokens, programs and nearby cards are put in and read back through this
     * area.
     */
    private WebOps web;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // The server and app must exist before area() is called, since the area belongs to this
        // server.
        server = CoreServiceRig.startServerAndApp();
        web = server.area(WebOps.class);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The default EventBus and the RongYunManager singleton outlive a single test, so the
        // manager is unsubscribed here rather than left registered into the next test.
        EventBus.getDefault().unregister(RongYunManager.getInstance());
        LizhiCore.logout();
        // Served pages are stopped before the server itself.
        web.stopPages();
        server.stop();
    }

    /**
     * Signs in the fixed account 86-13800000077 and returns its uid, which the tests put into deep
     * links and use to look up server-side state.
     */
    private long signIn() throws InterruptedException {
        return CoreServiceRig.signIn("86-13800000077", "password-digest");
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    private static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper first so posted callbacks run before the check, then
        // sleeps 20 ms so background threads can progress. A timeout returns false rather than
        // throwing, which is why callers wrap the call in assertTrue.
        long until = System.currentTimeMillis() + 60000L;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The screens an activity started, first started first (the shadow gives the latest first). */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // The loop pops intents until the shadow's queue is empty, inserting each at index 0 to
        // reverse the pop order. For example, if A and then B were started, the pops give [B] and
        // then [A, B].
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(0, i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Counts only matching events. Callers compare a count taken before and after an action, so
     * events left over from earlier work do not matter.
     */
    private static int countEvents(String eventId) {
        int n = 0;
        for (UmsAgent.Event event : UmsAgent.getEvents()) {
            if (eventId.equals(event.eventId)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void anActionOpensItsPageWhoseJsCallIsAnswered() throws Exception {
        // The served page's script calls closeWebView through the bridge, and the server records
        // each page it serves.
        String url = web.pageUrl("closeWebView");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A type 7 action carrying a url makes ActionEngine start WebViewActivity from the given
        // activity, and the started intent is popped and checked next.
        JSONObject json = new JSONObject().put("type", 7).put("url", url);
        ActionEngine.getInstance().action(Action.parseJson(json, ""), from, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // The page is built from the captured intent, so it loads the action's url, as the next
        // assertion checks.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.mWebView.systemWebView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // The engine's part: fetch the page, run its script's call (queued for the bridge), then
        // load the "lizhi:" url the bridge script loads when calls wait.
        String html = new Scanner((InputStream) new URL(url).getContent(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("LizhiJSBridge.call(\"closeWebView\""));
        assertEquals(Arrays.asList("closeWebView"), web.pagesServed());
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "lizhi://dispatch"));
        assertEquals("javascript:LizhiJSBridge._fetchQueue()", shadow.getLastEvaluatedJavascript());
        ValueCallback<String> queue = shadow.getLastEvaluatedJavascriptCallback();
        int downloads = countEvents("EVENT_RECORD_DOWNLOADS_FROM_MUSIC_LIBRARY");
        // The queue is a JSON array of three calls. downloadMaterial should record one download
        // event, closeWebView should finish the page, and the unknown noSuchThing should be
        // answered as failed. Because cb2 is last in the array, its failure answer is the last
        // script evaluated.
        queue.onReceiveValue("[{\"func\":\"downloadMaterial\",\"params\":{\"materialId\":\"m1\",\"name\":\"Rain\","
                + "\"url\":\"http://media.example/rain.mp3\",\"format\":\"mp3\"},\"callbackId\":\"cb0\"},"
                + "{\"func\":\"closeWebView\",\"params\":{},\"callbackId\":\"cb1\"},"
                + "{\"func\":\"noSuchThing\",\"params\":{},\"callbackId\":\"cb2\"}]");
        // The package-private function ran (it records its event and answers nothing).
        assertEquals(downloads + 1, countEvents("EVENT_RECORD_DOWNLOADS_FROM_MUSIC_LIBRARY"));
        assertTrue(page.isFinishing());
        // The failure object is a JSON string, escaped again as a JS string literal inside the
        // javascript: url.
        assertEquals("javascript:LizhiJSBridge._handleMessageFromApp(\"cb2\",\"{\\\"status\\\":\\\"failed\\\"}\")",
                shadow.getLastEvaluatedJavascript());
    }

    /** A web page opened from an action that says nothing of sharing shows its share button once its title arrives. */
    @Test
    public void aWebPageOpenedFromAnActionCanBeShared() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject json = new JSONObject().put("type", 7).put("url", web.pageUrl("closeWebView"));
        ActionEngine.getInstance().action(Action.parseJson(json, ""), from, "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The action's JSON says nothing about sharing, yet the assertion reads the extra with a
        // default of false, so the engine must have set it to true.
        assertTrue(intent.getBooleanExtra(WebViewActivity.URL_SHAREABLE, false));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.mWebView.systemWebView;
        // The engine's part: the loaded page's title arrives.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "closeWebView");
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_right_button_1).getVisibility());

        // One the server marks unshareable keeps the button hidden.
        json.put("urlShareable", false);
        ActionEngine.getInstance().action(Action.parseJson(json, ""), from, "");
        // The first intent was already popped, so this pop yields the second action's start.
        page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        webView = page.mWebView.systemWebView;
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "closeWebView");
        assertEquals(View.INVISIBLE, page.findViewById(R.id.header_right_button_1).getVisibility());
    }

    @Test
    public void aDeepLinkOpensItsTargetOverTheMainScreenAndAnUnknownOneOnlyTheMainScreen() throws Exception {
        long uid = signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lizhifm://open?user=" + uid));
        // The lizhifm scheme must resolve through the manifest, with EntryPointActivity as the
        // first match.
        assertEquals(EntryPointActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
        Activity entry = Robolectric.buildActivity(EntryPointActivity.class, link).setup().get();
        List<String> opened = started(entry);
        // The main screen is started before the profile, so the profile opens over it.
        assertEquals(Arrays.asList(NavBarActivity.class.getName(), UserPlusActivity.class.getName()), opened);

        entry = Robolectric.buildActivity(EntryPointActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lizhifm://open?nothing=1"))).setup().get();
        // Every screen started for an unknown link must be the main screen; an empty list also
        // passes this loop.
        for (String name : started(entry)) {
            assertEquals(NavBarActivity.class.getName(), name);
        }

        // A program by a waveband and id not stored here is fetched (op 5641) and stored.
        web.addVoice(55L, uid, "Morning show");
        Robolectric.buildActivity(EntryPointActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lizhifm://open?wave=" + uid + "&program=55"))).setup();
        // The fetch and store happen off the test thread, so the local voice storage is polled
        // until program 55 appears.
        assertTrue(await(() -> LizhiCore.getAccountStorage().getVoiceStorage().getVoice(55L) != null));
        assertEquals("Morning show", LizhiCore.getAccountStorage().getVoiceStorage().getVoice(55L).name);
    }

    @Test
    public void theAppsOwnLinksClickedInAWebPageOpenTheirScreens() throws Exception {
        long uid = signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject json = new JSONObject().put("type", 7).put("url", web.pageUrl("closeWebView"));
        ActionEngine.getInstance().action(Action.parseJson(json, ""), from, "");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView webView = page.mWebView.systemWebView;
        // A single client is captured and reused for both links below.
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        // A true return means the page handed the link to the app. The started intent must carry
        // the uid as EXTRA_USER_ID, read here with a default of 0.
        assertTrue(client.shouldOverrideUrlLoading(webView, "lizhifm://open?user=" + uid));
        Intent profile = shadowOf(page).getNextStartedActivity();
        assertEquals(UserPlusActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(uid, profile.getLongExtra(UserPlusActivity.EXTRA_USER_ID, 0L));
        // The action link carries a URL-encoded JSON action; type 54 is expected to open
        // SettingsActivity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "lizhifm://action?action=" + Uri.encode("{\"type\":54}")));
        assertEquals(SettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adDataIsCachedAndItsClickReportedAndTheStartDataAndPageTokenAreAnswered() throws Exception {
        long uid = signIn();
        // The start's data (op 386, sent before sign-in) was answered and kept.
        assertNotNull(web.startDataOf(0L));
        // Only ad 7 is put on the server. Both 7 and 8 are requested, so the cache should end with
        // 7 and no entry for 8.
        web.putThirdAd(7L, "Ad seven", "{\"type\":7}");
        List<ThirdAdRequester> requesters = new ArrayList<>();
        for (long id : new long[]{7L, 8L}) {
            ThirdAdRequester r = new ThirdAdRequester();
            r.adId = id;
            r.requestData = "slot-" + id;
            requesters.add(r);
        }
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        // The listener is added before send so the scene's end cannot be missed.
        LizhiCore.getNetCore().addNetSceneEndListener(354, ends);
        LizhiCore.getNetCore().send(new ThirdAdDataScene(1, requesters));
        assertEquals(0, ends.await(60)[0]);
        assertEquals("Ad seven", ThirdAdCache.getInstance().getThirdAd(7L).title);
        assertNull(ThirdAdCache.getInstance().getThirdAd(8L));

        // A click on the stored ad is reported (op 355) with its slot's data.
        LizhiCore.getNetCore().addNetSceneEndListener(355, ends);
        // The report for ad 7 must carry requestData "slot-7", the data that ad's requester held
        // in the earlier request, along with type 3.
        ActionEngine.getInstance().countThirdAdClick(Action.parseJson(new JSONObject("{\"type\":7}"), ""), 7L, null, 0);
        assertEquals(0, ends.await(60)[1]);
        assertEquals(7L, web.adReports().get(0).getAdId());
        assertEquals(3, web.adReports().get(0).getType());
        assertEquals("slot-7", web.adReports().get(0).getRequestData());

        // The page token (op 390): a first ask gets one; asking with another is refused.
        LizhiCore.getNetCore().addNetSceneEndListener(390, ends);
        // An empty string asks with no token held; the issued token is then expected both on the
        // server for this uid and in the local TokenStorage row of TYPE_H5.
        LizhiCore.getNetCore().send(new H5ParamsScene(""));
        assertEquals(0, ends.await(60)[1]);
        String token = web.h5TokenOf(uid);
        android.database.Cursor stored = DatabaseWrapper.getInstance().query(TokenStorage.TABLE, new String[]{"token"},
                "type = ?", new String[]{TokenStorage.TYPE_H5}, null);
        assertTrue(stored.moveToFirst());
        assertEquals(token, stored.getString(0));
        stored.close();
        // Asking with a token the server did not issue is refused, and the server keeps the first
        // token unchanged.
        LizhiCore.getNetCore().send(new H5ParamsScene("not-the-token"));
        assertEquals(1, ends.await(60)[1]);
        assertEquals(token, web.h5TokenOf(uid));
    }

    @Test
    public void splashAdsAreGivenWhenPutInAfterTheRequestsTime() throws Exception {
        signIn();
        web.putSplashAd(9L, "http://ads.example/9.png", "{\"type\":0}", "Ad");
        CoreServiceRig.EndRecorder ends = new CoreServiceRig.EndRecorder();
        LizhiCore.getNetCore().addNetSceneEndListener(835, ends);
        // A request time of 0 precedes the ad's insertion, so ad 9 is returned.
        SplashAdPreloadScene all = new SplashAdPreloadScene(0L);
        LizhiCore.getNetCore().send(all);
        assertEquals(0, ends.await(60)[1]);
        assertEquals(9L, ((SplashAdResponse) all.reqResp.getResponse()).pbResponse.getSplashAds(0).getSplashId());
        // This request's time is taken after the ad was put, so the response holds no splash ads.
        SplashAdPreloadScene later = new SplashAdPreloadScene(System.currentTimeMillis());
        LizhiCore.getNetCore().send(later);
        assertEquals(0, ends.await(60)[1]);
        assertEquals(0, ((SplashAdResponse) later.reqResp.getResponse()).pbResponse.getSplashAdsCount());
    }

    @Test
    public void theNearbyListShowsTheServersCardsAroundTheLocation() throws Exception {
        signIn();
        // Two live cards are placed, one beside the reported location and one far from it, plus a
        // program card at the same spot. A TYPE_LIVE list should therefore show only "Corner
        // live".
        web.addLbsCard(LbsListActivity.TYPE_LIVE, 31L, "Corner live", 22.5431, 114.0579);
        web.addLbsCard(LbsListActivity.TYPE_LIVE, 32L, "Far live", 39.9042, 116.4074);
        web.addLbsCard(LbsListActivity.TYPE_PROGRAM, 33L, "Corner program", 22.5431, 114.0579);
        LbsListActivity list = Robolectric.buildActivity(LbsListActivity.class,
                LbsListActivity.intentFor(app, LbsListActivity.TYPE_LIVE)).setup().get();
        // The location service's part: the location it reports to the listener the list registered.
        Field listeners = LizhiLocationManager.class.getDeclaredField("listenerMap");
        listeners.setAccessible(true);
        AMapLocationListener listener = (AMapLocationListener) ((SparseArray) listeners.get(LizhiLocationManager.getInstance())).get(list.hashCode());
        AMapLocation here = new AMapLocation("lbs");
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        // An error code of 0 is the success case here; the no-location test uses 12.
        here.setErrorCode(0);
        listener.onLocationChanged(here);
        final RecyclerView rows = ((SwipeRefreshLoadRecyclerLayout) list.findViewById(R.id.lbs_refresh)).getSwipeRecyclerView();
        // The count is awaited to be non-zero first, then required to be exactly 1, so a late
        // second row would still be caught.
        assertTrue(await(() -> rows.getAdapter().getItemCount() > 0));
        assertEquals(1, rows.getAdapter().getItemCount());
        // A view holder of type 0 is created and bound by hand so the first row's name can be read
        // without a layout pass.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Corner live", ((TextView) holder.itemView.findViewById(R.id.lbs_item_name)).getText().toString());
    }

    @Test
    public void aSearchFindsARegisteredUserByNameAndAnEmptyKeywordNone() throws Exception {
        // The other account is registered first, and signIn then makes 86-13800000077 the current
        // user, so the search runs as that user.
        long alice = CoreServiceRig.signIn("86-13800000078", "password-digest");
        signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.startSearchPage(from);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final RecyclerView rows = search.findViewById(com.dorvinia.lizhifm.commonbusiness.R.id.search_result_list);
        TextView keyword = search.findViewById(com.dorvinia.lizhifm.commonbusiness.R.id.search_bar_keyword);
        // "0078" matches only the tail of the other account's number.
        keyword.setText("0078");
        search.findViewById(com.dorvinia.lizhifm.commonbusiness.R.id.search_bar_search).performClick();
        assertTrue(await(() -> rows.getAdapter().getItemCount() > 0));
        assertEquals(1, rows.getAdapter().getItemCount());
        // The holder is created for the row's own view type, since the search list may mix types.
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals("86-13800000078", ((TextView) holder.itemView.findViewById(R.id.recall_button)).getText().toString());
        holder.itemView.performClick();
        // A click on the row must open that user's profile, carrying the first account's uid.
        assertEquals(alice, shadowOf(search).getNextStartedActivity().getLongExtra(UserPlusActivity.EXTRA_USER_ID, 0L));

        // The op 5138 count is taken before a whitespace-only keyword, so an extra request would
        // show up as a difference.
        int sent = server.requestCount(5138);
        keyword.setText("  ");
        search.findViewById(com.dorvinia.lizhifm.commonbusiness.R.id.search_bar_search).performClick();
        // One idle suffices because nothing is expected to go to the network.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(sent, server.requestCount(5138));
    }

    @Test
    public void withoutALocationTheNearbyListAsksNothingAndSaysSo() throws Exception {
        signIn();
        LbsListActivity list = Robolectric.buildActivity(LbsListActivity.class,
                LbsListActivity.intentFor(app, LbsListActivity.TYPE_PROGRAM)).setup().get();
        Field listeners = LizhiLocationManager.class.getDeclaredField("listenerMap");
        listeners.setAccessible(true);
        AMapLocationListener listener = (AMapLocationListener) ((SparseArray) listeners.get(LizhiLocationManager.getInstance())).get(list.hashCode());
        AMapLocation none = new AMapLocation("lbs");
        // Any non-zero error code stands for a failed fix. The list should show its failure toast
        // and never send op 392.
        none.setErrorCode(12);
        listener.onLocationChanged(none);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.lbs_location_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount(392));
    }
}
