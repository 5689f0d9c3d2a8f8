/*
 * Routes an incoming Intent's data URI to a screen. The host picks the branch: "action" runs a
 * JSON-described Action, "browser" opens a URL in the in-app web view or else the nav bar page,
 * and any other host picks a target from query parameters in a fixed priority order. Missing data,
 * unparsable or non-positive ids and any exception thrown during dispatch all fall back to the
 * home screen through openHome. A voice that is not cached locally is fetched by sending a scene
 * with a one-shot end listener, and the launch decision happens in that listener.
 */
package com.dorvinia.lizhifm.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.QRCodeActivity;
import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.PushStatsReporter;
import com.dorvinia.lizhifm.common.scene.VoiceInfoScene;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.net.URLDecoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SchemeJumpUtil {

    /**
     * volatile makes the instance written inside the lock visible to threads doing the unlocked
     * first check in getInstance.
     */
    public volatile static SchemeJumpUtil instance = null;

    public static SchemeJumpUtil getInstance() {
        if (instance == null) {
            synchronized (SchemeJumpUtil.class) {
                // Second check inside the lock stops two threads that both passed the first check
                // from each creating an instance.
                if (instance == null) {
                    instance = new SchemeJumpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SchemeJumpUtil() {
    }

    /**
     * 处理 Intent 中的scheme uri 并且实现跳转
     */
    public void handleIntent(Activity activity, Intent intent) {

        // Returns silently, since every path below needs the activity to start a screen.
        if (activity == null) {
            return;
        }

        try {
            // No intent, no data URI or an empty host sends the user home without reporting
            // anything.
            if (intent == null || intent.getData() == null || StringUtils.isEmpty(intent.getData().getHost())) {
                openHome(activity);
                return;
            }
            Uri data = intent.getData();

            LogUtils.debug("data.getHost()=%s", data.getHost());
            // Runs before the switch, so the source is reported whichever branch is then taken.
            reportSchemeSource(activity, data);

            // 根据host区分scheme命令
            switch (data.getHost()) {
                // 1. 解析并执行action
                case "action": {
                    // The action parameter carries a JSON object string that Action.parseJson
                    // turns into an Action for ActionEngine to run.
                    String actionParams = data.getQueryParameter("action");
                    // json 不能为空,否则打开首页
                    if (StringUtils.isEmpty(actionParams)) {
                        openHome(activity);
                    } else {

                        try {
                            JSONObject json = NBSJSONObjectInstrumentation.init(actionParams);
                            Action action = Action.parseJson(json, "");
                            ActionEngine.getInstance().action(action, activity, "");
                        } catch (JSONException e) {
                            LogUtils.error(e);
                            openHome(activity);
                        }
                    }
                    break;
                }

                // 2. 内部浏览器webPage
                case "browser": {
                    String urlParams = data.getQueryParameter("url");
                    LogUtils.debug("urlParams=%s", urlParams);
                    if (!StringUtils.isEmpty(urlParams)) {
                        // getQueryParameter already returns a decoded value, so this decodes a
                        // second time: a value sent as %252F reaches here as %2F and becomes /.
                        String url = URLDecoder.decode(urlParams);
                        activity.startActivity(WebViewActivity.intentFor(activity, new String(url), ""));
                    } else {
                        // Without a url the browser host opens the nav bar on the default page,
                        // passing through the record-guide flag from the intent extras.
                        boolean isRecordGuide = intent.getBooleanExtra("KEY_SHOW_RECORD_GUIDE", false);
                        activity.startActivity(NavBarActivity.intentFor(activity, 0, PageFragment.DEFAULT_PAGE, false, true, isRecordGuide));
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    break;
                }

                // 3. 各种主页
                default: {
                    // scheme命中的target页面
                    Set<String> queryParameterNames = data.getQueryParameterNames();

                    String playlist = data.getQueryParameter("playlist");
                    String wave = data.getQueryParameter("wave");
                    String program = data.getQueryParameter("program");
                    String user = data.getQueryParameter("user");
                    String album = data.getQueryParameter("album");
                    String live = data.getQueryParameter("live");
                    String qr = data.getQueryParameter("qr");
                    String my = data.getQueryParameter("my");
                    String record = data.getQueryParameter("record");

                    LogUtils.debug("wave=%s,program=%s，user=%s,album=%s,live=%s", wave, program, user, album, live);

                    for (String key : queryParameterNames
                            ) {
                        LogUtils.debug("handleExternalUri data key=%s，value=%s", key, data.getQueryParameter(key));
                    }

                    // Targets are tried in order qr, my, record, playlist, wave with program,
                    // user, live; the first present one wins, e.g. ?user=5&live=7 opens the user
                    // page, not the live studio.
                    if (!StringUtils.isEmpty(qr)) {
                        // qr, my and record need a logged-in session; otherwise the login screen
                        // opens instead and the break stops lower targets from being tried.
                        if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
                            activity.startActivity(QRCodeActivity.intentFor(activity));
                        } else {
                            LoginNavigator.startLogin(activity);
                        }
                        break;
                    }

                    if (!StringUtils.isEmpty(my)) {
                        if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
                            activity.startActivity(MyActivity.intentFor(activity));
                        } else {
                            LoginNavigator.startLogin(activity);
                        }
                        break;
                    }

                    if (!StringUtils.isEmpty(record)) {
                        if (LizhiCore.getAccountStorage().getSessionDBHelper().isLoggedIn()) {
                            ActivityRouter.startPageWithId(activity, 1);
                        } else {
                            LoginNavigator.startLogin(activity);
                        }
                        break;
                    }

                    if (!StringUtils.isEmpty(playlist)) {
                        openVoiceById(activity, playlist);
                        break;
                    }

                    // Both are required: wave is passed as the user id and program as the voice
                    // id.
                    if (!StringUtils.isEmpty(wave) && !StringUtils.isEmpty(program)) {
                        openVoiceByUser(activity, wave, program);
                        break;
                    }

                    if (!StringUtils.isEmpty(user)) {
                        openUserPlus(activity, user);
                        break;
                    }

                    if (!StringUtils.isNullOrEmpty(live)) {
                        openLive(activity, live);
                        break;
                    }

                    // No recognised target parameter, so fall back to home.
                    openHome(activity);
                    break;
                }
            }
            // Clearing the URI means a later call with this same Intent takes the no-data path and
            // opens home.
            if (intent != null) {
                intent.setData(null);
            }
        } catch (Exception e) {
            openHome(activity);
            LogUtils.error(e);
        }
    }


    /**
     * A report value takes precedence; sa and sp are looked at only when it is empty, and either
     * one alone is enough to report, with the other passed as null.
     */
    private void reportSchemeSource(Activity activity, Uri data) {

        String report = data.getQueryParameter("report");
        if (!StringUtils.isEmpty(report)) {
            UmsAgent.onEvent(activity, "EVENT_SCHEME_SOURCE", report);
        } else {
            String sa = data.getQueryParameter("sa");
            String sp = data.getQueryParameter("sp");
            if (!StringUtils.isEmpty(sa) || !StringUtils.isEmpty(sp)) {
                PushStatsReporter.reportSource(activity, sp, sa);
            }
        }
    }

    /**
     * A non-numeric id leaves voiceId at 0, so "abc", "0" or "-3" open home, while "12" opens the
     * play list page for voice 12.
     */
    private void openVoiceById(Activity activity, String id) {
        long voiceId = 0;
        try {
            voiceId = Long.parseLong(id);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (voiceId > 0) {
            ActivityRouter.startPlayListPage(activity, null, voiceId, false);
        } else {
            openHome(activity);
        }
    }

    /**
     * Same parse-then-check pattern as openVoiceById: only a positive numeric id opens the user
     * page, anything else opens home.
     */
    private void openUserPlus(Activity activity, String id) {
        long userId = 0;
        try {
            userId = Long.parseLong(id);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (userId > 0) {
            activity.startActivity(UserPlusActivity.intentFor(activity, userId));
        } else {
            openHome(activity);
        }
    }

    /**
     * Unparsable or non-positive ids open home; the live click event is logged only when the live
     * studio is actually started.
     */
    private void openLive(Activity activity, String live) {
        long liveId = 0;
        try {
            liveId = Long.parseLong(live);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        LogUtils.debug("liveId=%s", liveId);

        if (liveId > 0) {
            ModuleServiceUtil.LiveService.module.startLivestudioActivity(activity, liveId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_H5_LIVE_CLICK");
        } else {
            openHome(activity);
        }
    }

    /**
     * Opens the play list at once when the user or the voice is already stored locally, and
     * otherwise fetches the voice info from the network first. Unlike the voice id, a non-numeric
     * userId is not caught here; its exception goes up to the catch in handleIntent.
     */
    private void openVoiceByUser(Activity activity, String userId, String voiceId) {

        long id = 0;
        try {
            id = Long.parseLong(voiceId);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        if (id > 0) {
            UserPlus userPlus = LizhiCore.getAccountStorage().getUserPlusStorage().getUserPlus(Long.parseLong(userId));
            if (userPlus != null && userPlus.user != null) {
                ActivityRouter.startPlayListPage(activity, null, id, false);
            } else { // 没有，则本地找一下voice对象
                Voice voice = LizhiCore.getAccountStorage().getVoiceStorage().getVoice(id);
                if (voice != null) {
                    ActivityRouter.startPlayListPage(activity, null, id, false);
                } else { //fetch scene
                    // Final copy of the parsed id so the anonymous callback below can read it.
                    final long requestVoiceId = id;
                    sendSceneWithCallback(new VoiceInfoScene(id), 5641, new RequestCallback() {
                        @Override
                        public void callback(int errType, NetScene scene) {
                            boolean isLaunch = false;
                            // Only errType 0 counts as success, and the page launches only if the
                            // voice can now be read from storage.
                            if (errType == 0) {
                                Voice voice = LizhiCore.getAccountStorage().getVoiceStorage().getVoice(requestVoiceId);
                                if (voice != null) {
                                    isLaunch = true;
                                    ActivityRouter.startPlayListPage(activity, null, requestVoiceId, false);
                                }
                            }
                            // A failed request or a voice still missing from storage both end at
                            // home.
                            if (!isLaunch) {
                                openHome(activity);
                            }
                        }
                    });
                }
            }
        } else {
            openHome(activity);
        }
    }

    /**
     * Receives the error type and the scene once a scene sent by sendSceneWithCallback finishes.
     */
    interface RequestCallback {
        void callback(int errType, NetScene scene);
    }

    /**
     * Registers the listener under sceneType before sending, so it is in place when the scene
     * ends; for the voice fetch the key is 5641.
     */
    private void sendSceneWithCallback(final NetScene scene, final int sceneType, final RequestCallback callback) {
        LizhiCore.getNetCore().addNetSceneEndListener(sceneType, new ITNetSceneEnd() {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                // Other scenes of the same type reach this listener too, so only the exact
                // instance that was sent is acted on.
                if (netScene == scene) {
                    // Removing itself before the callback makes the listener one-shot, so the
                    // callback runs at most once.
                    LizhiCore.getNetCore().removeNetSceneEndListener(sceneType, this);
                    callback.callback(errType, scene);
                }
            }
        });
        LizhiCore.getNetCore().send(scene);
    }

    /**
     * Shared fallback for every failure path: opens the nav bar screen with its default intent.
     */
    private void openHome(Activity activity) {
        activity.startActivity(NavBarActivity.intentFor(activity));
    }


}
