/*
 * Turns an Action's numeric type into navigation. getActionIntent either builds an Intent or acts
 * on its own: for some types it starts a page, shows a dialog or posts delayed work, then returns
 * null. The action overloads first report the click-tracking URLs, then build the intent and start
 * it. If nothing was started and isValid rejects the type, they show a toast. thirdAdAction
 * follows the same path but reports through countThirdAdClick. The exposure and third-party
 * counters send each tracking URL through AdReportUtil and, when BadgeStorage holds the
 * advertisement, also send a ThirdAdReportScene through the net core.
 */
package com.dorvinia.lizhifm.page.json.model.element;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.MyActivity;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.settings.AuthorizationManagerActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.Advertisement;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.BadgeStorage;
import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.helper.ActivityRouter;
import com.dorvinia.lizhifm.common.base.router.provider.host.IActionService;
import com.dorvinia.lizhifm.common.base.tracker.EventTracker;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseLiveAnimActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.DialogShower;
import com.dorvinia.lizhifm.common.managers.ActivityStack;
import com.dorvinia.lizhifm.common.scene.ThirdAdReportScene;
import com.dorvinia.lizhifm.commonbusiness.ad.base.utils.AdReportUtil;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.commonbusiness.page.PageActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebWithAnimationActivity;
import com.dorvinia.lizhifm.model.FeedbackCategory;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.page.H5DialogWebViewActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.FeedbackCategoryUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the singleton field the class holds no state, so one shared instance serves every
 * caller and each method works only from its arguments and global stores.
 */
@NBSInstrumented
public class ActionEngine implements IActionService {

    /**
     * volatile is what makes the double-checked locking in getInstance correct. Without it,
     * another thread could see a non-null reference before the constructor had finished.
     */
    public static volatile ActionEngine singleton = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private ActionEngine() {
    }

    public static ActionEngine getInstance() {
        // The unlocked first check skips synchronization once the instance exists.
        if (singleton == null) {
            synchronized (ActionEngine.class) {
                // The second check, made under the class lock, stops two threads that both saw
                // null from each creating an instance.
                if (singleton == null) {
                    singleton = new ActionEngine();
                }
            }
        }
        return singleton;
    }

    /**
     * 获取跳转所需的意图
     */
    @Override
    public Intent getActionIntent(Action action, Context context, String title, int pageId, int tabIndex) {
        // Delegates with isFromTab set to false.
        return getActionIntent(action, context, title, pageId, tabIndex, false);
    }



    /**
     * Switches on action.type and returns null when the type has no case, required extraData is
     * missing, or parsing throws. Several cases start an activity, show UI or schedule work
     * themselves and still return null, so callers of action() get false even though something
     * visible happened.
     */
    public Intent getActionIntent(Action action, Context context, String title, int pageId, int tabIndex, boolean isFromTab) {
        Intent intent = null;
        switch (action.type) {
            case 2:
                // The last argument is true exactly when StringUtils.isEmpty reports the title
                // empty.
                intent = PageActivity.intentFor(context, (int) action.id, title, StringUtils.isEmpty(title));
                break;
            case 3:// 用户信息页
                if (action.extraData != null) {
                    try {
                        // userId arrives as a string, and a missing key falls back to "0", so the
                        // parse yields 0. For example, "123" becomes 123L, while a non-numeric
                        // value throws inside the try and leaves intent null.
                        long userId = Long.parseLong(action.extraData.optString("userId", "0"));
                        intent = UserPlusActivity.intentFor(context, userId);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                break;
            case 6:
                try {
                    // Both checks must pass before parsing. ACTION_VIEW then lets the system
                    // choose a handler for the URI, and any exception is logged with intent left
                    // null.
                    if (!StringUtils.isEmpty(action.url) && URLUtil.isValidUrl(action.url)) {
                        Uri uri = Uri.parse(action.url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 7:
                // The equals call is made on the constant, so a null business falls through to the
                // plain WebViewActivity branch.
                if ("live".equals(action.business)) {
                    intent = LiveWebWithAnimationActivity.intentFor(context, action.id, action.url, action.urlShareable,
                            action.isFull, action.isLight, null, action.business);
                } else {
                    intent = WebViewActivity.intentFor(context, action.id, action.url, action.urlShareable,
                            action.isFull, action.isLight, null);
                }
                break;
            case 14:// 电台排行（Top）
                long radioId = 0;
                if (action.extraData != null) {
                    try {
                        radioId = Long.parseLong(action.extraData.optString("radioId", "0"));
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    if (radioId > 0 && action.pageSource > 0) {
                        int pageSource = action.pageSource;
                    }
                }
                break;
            case 16:// 直播房间
                if (action.extraData != null) {
                    // isLiving is true only when whatNow() returns 0. Any other value blocks entry
                    // and shows the warning below instead of building an intent.
                    boolean isLiving = ModuleServiceUtil.LiveService.livePlayerService.getInstanceAsInfo(context).whatNow() == 0;
                    if (isLiving) {
                        if (action.id > 0) {
                            // If the player is live and its jockey live id equals action.id, the
                            // studio intent is built with the stored live-room extra. Otherwise
                            // the room is opened through the module with liveUserId. A
                            // non-positive id leaves intent null.
                            if (ModuleServiceUtil.LiveService.livePlayerService.isLiving()
                                    && action.id == ModuleServiceUtil.LiveService.livePlayerService.getJockeyLiveId()) {
                                intent = ModuleServiceUtil.LiveService.myLiveStudioService.getIntent(context, action.id, false, AppPreferences.getLiveRoomExtra());
                            } else {
                                intent = ModuleServiceUtil.LiveService.module.getIntent(context, action.id, action.liveUserId);
                            }
                        }
                    } else {
                        // DialogShower needs a BaseActivity. Any other context gets a toast built
                        // from the application context. The dialog's confirm callback does
                        // nothing.
                        if (context instanceof BaseActivity) {
                            Dialog dialog = CommonDialog.dialog(context, context.getString(R.string.warm_tips), context.getString(R.string.live_call_cant_not_enter_others),
                                    context.getString(R.string.confirm_another), new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, false);
                            new DialogShower((BaseActivity) context, dialog).show();
                        } else {
                            ToastUtils.showToast(AppContext.getContext(), AppContext.getContext().getString(R.string.live_call_cant_not_enter_others));
                        }
                    }
                }
                break;
            case 20:
                try {
                    if (!StringUtils.isEmpty(action.url) && URLUtil.isValidUrl(action.url)) {
                        // Size is passed only when width and aspect are both positive, for example
                        // 300 and 1.5. A zero or negative value in either one selects the overload
                        // without sizing.
                        if (action.width > 0 && action.aspect > 0) {
                            intent = H5DialogWebViewActivity.intentFor(context, action.url, action.width, action.aspect, action.styleFlag);
                        } else {
                            intent = H5DialogWebViewActivity.intentFor(context, action.url, action.styleFlag);
                        }

                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 21:// 直播间webView动图
                if (action.extraData != null) {
                    // If the effect cannot be created from extraData, nothing happens. Inside a
                    // BaseLiveAnimActivity the effect is added in place. Elsewhere an activity is
                    // started from an intent built from the context alone. Both paths return null.
                    LiveWebAnimEffect liveWebAnimEffect = LiveWebAnimEffect.createLiveWebAnimEffect(action.extraData);
                    if (liveWebAnimEffect != null) {
                        if (context instanceof BaseLiveAnimActivity) {
                            ((BaseLiveAnimActivity) context).addWebView(liveWebAnimEffect);
                        } else {
                            context.startActivity(ModuleServiceUtil.LiveService.liveModuleService.getWebAnimActivityIntent(context));
                        }
                    }
                }
                break;
            case 22:
                // Starts the page directly and returns null. Contexts that are not a BaseActivity
                // get no navigation.
                if (context instanceof BaseActivity) {
                    context.startActivity(PageActivity.intentFor(context, title));
                }
                break;
            case 32:
                try {
                    if (action.extraData != null && !StringUtils.isNullOrEmpty(action.extraData.optString("tagId", "0"))) {
                        Long.parseLong(action.extraData.optString("tagId", "0"));
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 33:
                try {
                    long templateId = 0;
                    if (action.extraData != null) {
                        try {
                            templateId = Long.parseLong(action.extraData.optString("templateId", "0"));
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                break;
            case 35: {
                // After 100 ms on the main handler, finishes whichever activity is resumed at that
                // moment unless it is a NavBarActivity. The method returns null immediately.
                AppHandlers.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityStack.getInstance().getResumedActivity();
                        if (activity != null && !(activity instanceof NavBarActivity)){
                            activity.finish();
                        }
                    }
                }, 100);
                break;
            }
            case 37:// 充值中心
                // Besides building the recharge intent, records a UMS event whose source JSON is
                // built from 10.
                intent = RechargeActivity.intentFor(context, 0, 0);
                UmsAgent.onEvent(context, "EVENT_RANK_OPEN_RECHARGE_CENTER",
                        EventTracker.buildSourceOnlyJson(10), 1);
                break;
            case 41:
                if (action.extraData != null) {
                    try {
                        UmsAgent.onEvent(context, "EVENT_PUBLIC_PAGEACTION_TO_FEEDBACK");
                        // optString returns an empty string for a missing key and optInt returns
                        // 0. So a missing or non-positive cid skips straight to the feedback type
                        // picker.
                        String contant = action.extraData.optString("content");
                        String contact = action.extraData.optString("contact");
                        int categoryId = action.extraData.optInt("cid");
                        int categoryProblemId = action.extraData.optInt("proid");
                        if (categoryId > 0) {
                            JSONObject jsonObject;
                            jsonObject = FeedbackCategoryUtil.getCategoryData(categoryId);
                            // getCategoryData must return a JSONObject that holds Java objects
                            // under these keys. A null result or a wrong type throws, is printed
                            // by the catch, and leaves intent null.
                            FeedbackCategory category = (FeedbackCategory) jsonObject.opt("categoryItem");
                            ArrayList problems = (ArrayList) jsonObject.opt("problemList");
                            if (category != null) {
                                intent = FeedBackActivity.intentFor(context, category, problems, contant, contact,
                                        categoryProblemId, FeedBackTypeActivity.PAGEACTION);
                                // This break leaves the whole switch, so the FeedBackTypeActivity
                                // fallback below runs only when cid is not positive or no category
                                // was found.
                                break;
                            }
                        }
                        intent = FeedBackTypeActivity.intentFor(context, contant, contact, FeedBackTypeActivity.PAGEACTION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 42:
                // A login intent is built only when there is no session. A logged-in user gets
                // null and nothing opens.
                if (!LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
                    intent = LoginNavigator
                            .createThirdPlatformLoginIntent(context, 3);
                }
                break;
            case 43:
                // Cases 43, 44 and 46 start their page through ActivityRouter when id is positive
                // and return null either way.
                if (action.id > 0) {
                    ActivityRouter.startCommentPage(context, action.id);
                }
                break;
            case 44:
                if (action.id > 0) {
                    ActivityRouter.startUserPage(context, action.id);
                }
                break;
            case 45:
                ActivityRouter.startLivePageAll(context);
                break;
            case 46:
                if (action.id > 0) {
                    ActivityRouter.startPairPage(context, action.id, 0L);
                }
                break;
            case 47:
                if (action.extraData != null) {
                    try {
                        // Unlike optString, getString throws when tabItemIndex is missing. That
                        // exception and a non-numeric value are both caught, leaving intent null.
                        // The value "2", for example, opens NavBarActivity with 2.
                        int id = Integer.parseInt(action.extraData.getString("tabItemIndex"));

                        intent = NavBarActivity.intentFor(context, id);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }

                }
                break;
            case 48:
                intent = new Intent(context, AuthorizationManagerActivity.class);
                break;
            case 49:
                intent = MyActivity.intentFor(context);
                break;
            case 51:
                if (action.id > 0) {
                }
                break;
            case 53: {
                String packageName = action.packageName;
                if (action.extraData != null) {
                    String options = action.extraData.optString("options");
                    if (!StringUtils.isEmpty(options)) {
                        try {
                            NBSJSONObjectInstrumentation.init(options);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 54:
                ActivityRouter.startSettingsPage(context);
                break;
            case 55:
                if (AppHandlers.isDebug) {
                    gotoWeexActivePage(context, action);
                } else if (!StringUtils.isEmpty(action.url) && action.url.startsWith("https://")) {
                    // gotoWeexActivePage returns nothing, so this branch and the debug branch
                    // leave intent null.
                    gotoWeexActivePage(context, action);
                } else {
                    // Mutates the caller's Action to type -1, which isValid accepts, so no
                    // invalid-action toast follows. NavBarActivity is opened instead.
                    action.type = -1;
                    intent = NavBarActivity.intentFor(context);
                }
                break;
            case 56:
                if (action.id > 0) {
                    // source falls back to an empty string when extraData is null or has no source
                    // key.
                    String source = action.extraData != null ? action.extraData.optString("source", "") : "";
                    ActivityRouter.startVoicePage(context, action.id, source, 1);
                }
                break;
            case 57:
                // Defaults apply only when extraData lacks a title key. Once title is present, the
                // other fields come from opt calls, so a missing type becomes 0 rather than the -1
                // default.
                String title1 = context.getString(R.string.voice_main_playlist_collection);
                int type = -1;
                String content = "";
                String source = "";
                if (action.extraData != null && action.extraData.has("title")) {
                    title1 = action.extraData.optString("title");
                    content = action.extraData.optString("content");
                    type = action.extraData.optInt("type");
                    source = action.extraData.optString("source");
                }
                ActivityRouter.startVoicePageFull(context, action.id, title1, type, content, source);
                break;
            case 58:
                String jockeyTitle = context.getString(R.string.voice_main_jockey_list_head);
                // The resource title is kept unless extraData has a title key.
                if (action.extraData != null && action.extraData.has("title")) {
                    jockeyTitle = action.extraData.optString("title");
                }
                ActivityRouter.startFollowPage(context, action.id, jockeyTitle);
                break;
            case 60:
                // tagName stays null when there is no extraData. It becomes an empty string when
                // the title key is missing.
                String tagName = null;
                if (action.extraData != null) {
                    tagName = action.extraData.optString("title", "");
                }
                ActivityRouter.startTagPage(context, tagName);
                break;
            case 61:
                String shareTitle = "";
                String content1 = "";
                String source1 = "";
                if (action.extraData != null) {
                    shareTitle = action.extraData.optString("title");
                    content1 = action.extraData.optString("content");
                    source1 = action.extraData.optString("source");
                }
                ActivityRouter.startShareDialog(context, shareTitle, content1, source1);
                break;

            case 62:
                // url is read from the extraData key tagName and untm from source. Both stay null
                // when extraData is absent.
                String url = null;
                String untm = null;
                if (action.extraData != null) {
                    url = action.extraData.optString("tagName", "");
                    untm = action.extraData.optString("source", "");
                }
                ActivityRouter.startWebPage(context, url, untm);
                break;
            case 63:
                ActivityRouter.startNotificationPage(context);
                break;
            case 65:
                // Cases 65 and 66 start their page directly for a logged-in user and return null.
                // Without a session they return a login intent.
                if (LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
                    ActivityRouter.startHelpPage(context);
                } else {
                    intent = LoginNavigator
                            .createThirdPlatformLoginIntent(context, 2);
                }
                break;
            case 66:
                if (LizhiCore.getAccountStorage().getSessionDBHelper().hasSession()) {
                    ActivityRouter.startPageWithId(context, 1);
                } else {
                    intent = LoginNavigator
                            .createThirdPlatformLoginIntent(context, 2);
                }
                break;
            default:
                break;
        }

        return intent;
    }

    private void setOverridePendingTransition(Context context) {

    }

    @Override
    public boolean thirdAdAction(Action action, Context context, String title, ThirdAd thirdAd) {
        // thirdAd.androidUrls must be non-null. Clicks are counted before the intent is built, so
        // the click is reported even when no page opens.
        List<String> clickArr = thirdAd.androidUrls.clickUrls;
        int sdk = thirdAd.sdkType;
        long id = thirdAd.adId;
        countThirdAdClick(action, id, clickArr, sdk);

        // Unlike action(), this path adds no NEW_TASK flag and shows no invalid-type toast. An
        // exception from startActivity is logged and the method returns false.
        Intent intent = getActionIntent(action, context, title, 0, 0);
        if (intent != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, title, action.id, action.extraData);
            }
        }
        return false;
    }

    @Override
    public boolean action(Action action, Context context, String title) {
        // Forwards zero page and tab ids to the five-argument overload.
        int pageId = 0;
        int tabItemId = 0;
        return action(action, context, title, pageId, tabItemId);
    }

    @Override
    public boolean action(Action action, Context context) {
        // Returns true only when an intent was started. Every other path returns false.
        boolean result = false;
        String title = "";
        int pageId = 0;
        int tabItemId = 0;
        // Clicks are reported before the intent is built, so they count even if nothing opens.
        countClick(action);
        Intent intent = getActionIntent(action, context, title, pageId, tabItemId);//还未跳转，仅构造了intent
        if (intent != null) {
            try {
                // setFlags replaces any flags the intent builder set. NEW_TASK allows a
                // non-Activity context, such as the application context, to start the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                setOverridePendingTransition(context);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, title, action.id, action.extraData);
            }
        }
        // The toast appears only for types that isValid rejects. For example, type 99 shows it,
        // while type 45 starts its page through the router, returns null, and stays silent.
        if (!isValid(action.type)) {
            String alertText = context.getResources().getString(R.string.action_not_avalid);
            ToastUtils.showToast(context, alertText);
        }
        return result;
    }
    /**
     * Same flow as the two-argument overload, except that NEW_TASK is added only when the context
     * is not an Activity, so launches from an Activity keep its task.
     */
    public boolean action(Action action, Context context, String title, int pageId, int tabItemId) {
        boolean result = false;
        countClick(action);
        Intent intent = getActionIntent(action, context, title, pageId, tabItemId);
        if (intent != null) {
            try {
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                setOverridePendingTransition(context);
                return true;
            } catch (Exception e) {
                LogUtils.error(e, "Action.action type=%s ,title=%s, id=%s, extraData=%s", action.type, title, action.id, action.extraData);
            }
        }
        if (!isValid(action.type)) {
            String alertText = context.getResources().getString(R.string.action_not_avalid);
            ToastUtils.showToast(context, alertText);
        }
        return result;
    }

    /**
     * The clickUrls array takes precedence. The single clickUrl is reported only when the array is
     * null or empty.
     */
    public void countClick(Action action) {
        LogUtils.debug("countClick clickUrls.length=%s", action.clickUrls == null ? 0 : action.clickUrls.length());
        if (action.clickUrls != null && action.clickUrls.length() > 0) {
            for (int i = 0; i < action.clickUrls.length(); i++) {
                try {
                    // Each element is read in its own try, so one unreadable entry is logged and
                    // the remaining URLs are still reported.
                    AdReportUtil.countClick(action.isCount, action.clickUrls.getString(i), action.countSDK);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        } else if (!StringUtils.isEmpty(action.clickUrl)) {
            LogUtils.debug("countClick clickUrl=%s", action.clickUrl);
            AdReportUtil.countClick(action.isCount, action.clickUrl, action.countSDK);
        }
    }

    @Override
    public void countAppare(Action action) {
        // Mirrors countClick for exposures. The exposeUrls array wins over appareUrl, and each
        // entry is read in its own try.
        LogUtils.debug("countAppare exposeUrls.length=%s", action.exposeUrls == null ? 0 : action.exposeUrls.length());
        if (action.exposeUrls != null && action.exposeUrls.length() > 0) {
            for (int i = 0; i < action.exposeUrls.length(); i++) {
                try {
                    LogUtils.debug("countAppare url=%s", action.exposeUrls.getString(i));
                    AdReportUtil.countAppare(action.isCount, action.exposeUrls.getString(i), action.countSDK);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        } else if (!StringUtils.isEmpty(action.appareUrl)) {
            LogUtils.debug("countAppare appareUrl=%s", action.appareUrl);
            AdReportUtil.countAppare(action.isCount, action.appareUrl, action.countSDK);
        }
    }

    /**
     * Every URL in clickArr is reported with true, whatever action.isCount holds. action.isCount
     * is only logged.
     */
    public void countThirdAdClick(Action action, long id, List<String> clickArr, int sdk) {
        LogUtils.debug("LZThirdAd countThirdAdClick isCount=%s,clickUrls=%s,sdkType=%s", action.isCount, clickArr, sdk);
        if (clickArr != null && clickArr.size() > 0) {
            for (String clickUrl : clickArr) {
                LogUtils.debug("LZThirdAd countThirdAdClick adid=%s,clickUrl=%s", id, clickUrl);
                AdReportUtil.countThirdAdClick(true, clickUrl, sdk);
            }
        }
        // The server report is sent only when BadgeStorage has the advertisement for this id. It
        // passes 3 and 1, where countThirdAdAppare passes 2 and 1.
        Advertisement advertisement = BadgeStorage.getInstance().getAdvertisement(id);
        if (advertisement != null) {
            ThirdAdReportScene thirdAdReportScene = new ThirdAdReportScene(
                    id, 3, 1, advertisement.mAdRequestData);
            LizhiCore.getNetCore().send(thirdAdReportScene);
        }
    }


    @Override
    public void countThirdAdAppare(Action action, long id, List<String> appareArr, int sdk) {
        LogUtils.debug("LZThirdAd hoopa thirdAd countThirdAdAppare isCount=%s,exposeUrls=%s,sdkType=%s", action.isCount, appareArr, sdk);
        // A null or empty list skips URL reporting, but the server report below is still
        // attempted.
        if (appareArr != null && appareArr.size() > 0) {
            for (String clickUrl : appareArr) {
                LogUtils.debug("LZThirdAd countThirdAdAppare adid=%s,exposeUrl=%s", id, clickUrl);
                AdReportUtil.countThirdAdAppare(true, clickUrl, sdk);
            }
        }
        // Needs a stored advertisement for the id, because its request data goes into the scene.
        Advertisement advertisement = BadgeStorage.getInstance().getAdvertisement(id);
        if (advertisement != null) {
            ThirdAdReportScene thirdAdReportScene = new ThirdAdReportScene(
                    id, 2, 1, advertisement.mAdRequestData);
            LizhiCore.getNetCore().send(thirdAdReportScene);
        }
    }

    @Override
    public boolean isValid(int actionType) {
        // Accepts -1, the type set by the case-55 fallback. It also accepts 8, 31, 36, 40 and 52,
        // which the switch has no case for, so those return null without a toast.
        return actionType == -1 || actionType == 2 || actionType == 3 || actionType == 6 || actionType == 7
                || actionType == 8 || actionType == 16 || actionType == 14 || actionType == 20 || actionType == 21
                || actionType == 22 || actionType == 32 || actionType == 33 || actionType == 35 || actionType == 37
                || actionType == 41 || actionType == 36 || actionType == 31 || actionType == 40 || actionType == 47
                || actionType == 48 || actionType == 49 || actionType == 42 || actionType == 43 || actionType == 44
                || actionType == 45 || actionType == 46 || actionType == 51 || actionType == 52 || actionType == 54
                || actionType == 53 || actionType == 55 || actionType == 58 || actionType == 57 || actionType == 60
                || actionType == 61 || actionType == 56 || actionType == 63 || actionType == 56 || actionType == 62
                || actionType == 65 || actionType == 66;
    }
    private void gotoWeexActivePage(Context context,Action action ) {
        JSONObject mOptions = new JSONObject();
        try {
            mOptions.put("sign", action.sign);
            mOptions.put("keyId", action.keyId);
            // options is copied only when extraData exists. optString yields an empty string when
            // the key is absent.
            if (action.extraData != null) {
                mOptions.put("options", action.extraData.optString("options"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
