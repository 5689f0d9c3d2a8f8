/*
 * Answers the host-service calls of other modules, most of them by forwarding to a host-side
 * object: AppServerConfig for server-sent entities, AppConfig and LizhiCore for config, core state
 * and network listeners, LoginNavigator for login, and activity factories for intents. Two paths
 * do more work. doSyncTask moves a server message from the sync thread onto the main handler and
 * parses it there for MsgUtils. invokeJSFunction turns a web page's call into a JSFunction found
 * by class name and sends its result back into the page. The only state the instance keeps is the
 * list of dispatcher listeners.
 */
package com.dorvinia.lizhifm.applike;

import com.dorvinia.lizhifm.commonbusiness.common.base.utils.SharePlatformHelper;
import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.app.AppServerConfig;
import com.dorvinia.lizhifm.common.base.listeners.live.SyncWrapDispatcherListener;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.host.IQRCodesGeneratorService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.commonbusiness.ad.views.splash.SplashDialog;
import com.dorvinia.lizhifm.commonbusiness.login.component.helpers.LoginNavigator;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.page.SchemeJumpUtil;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.HandleThread;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.ThirdPlatform;

import com.google.protobuf.InvalidProtocolBufferException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's service for the other modules (registered by HostAppLike): entry intents, the
 * server's extended config, network listeners, sync data, sharing lists and the splash ad.
 * Members that no code in this tree calls answer nothing (null, 0 or false) until a caller and
 * the screen or scene they name are part of the app.
 */
public class HostModuleServiceImpl implements IHostModuleService {

    /** The sync item cmd of a server message (the schema's syncWrap; this schema's own number). */
    public static final int SYNC_CMD_MSG = 1;

    /**
     * Copy-on-write, so addDispatcherListener may run on any thread while doSyncTask reads the
     * size from the sync thread without locking; each add copies the array, which suits a list
     * that is rarely written.
     */
    private final List<SyncWrapDispatcherListener> dispatcherListeners = new CopyOnWriteArrayList<>();

    @Override
    public ClipData.Item getClipData() {
        return null;
    }

    @Override
    public LiveSubscribeGuideEntity getLiveSubscribeGuideEntity() {
        // Each server-entity getter reads AppServerConfig at call time; nothing is cached in this
        // class.
        return AppServerConfig.getInstance().getLiveSubscribeGuide();
    }

    @Override
    public BusinessGroupEntity getBusinessGroupEntity() {
        return AppServerConfig.getInstance().getBusinessGroup();
    }

    @Override
    public ABTestConfigEntity getAbTestConfigEntity() {
        return AppServerConfig.getInstance().getABTestConfig();
    }

    @Override
    public void addDispatcherListener(SyncWrapDispatcherListener mSyncWrapDispatcherListener) {
        // The list does not check membership, so adding the same listener twice stores it twice.
        dispatcherListeners.add(mSyncWrapDispatcherListener);
    }

    /**
     * A sync item of cmd SYNC_CMD_MSG carries one server message, which MsgUtils handles by its
     * type; other items are only logged. The sync runs on its own thread, and the handlers tell
     * screens (the storages' listeners), so the message is handled on the main thread.
     */
    @Override
    public void doSyncTask(final LZModelsPtlbuf.syncWrap syncWrap) {
        // Runs on the caller's sync thread, so only the cheap cmd check happens here.
        LogUtils.debug("doSyncTask cmd=%s listeners=%s", syncWrap.getCmd(), dispatcherListeners.size());
        if (syncWrap.getCmd() == SYNC_CMD_MSG) {
            // syncWrap is final so that the posted runnable can read it later. The raw bytes are
            // parsed inside the runnable, so both parsing and handling take place on the main
            // thread, in the order the items were posted.
            AppHandlers.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // parseFrom reads the whole payload as one msg. A payload that is not a
                        // valid msg throws and is only logged, so that message is dropped and
                        // later items still run.
                        MsgUtils.handleMsg(LZModelsPtlbuf.msg.parseFrom(syncWrap.getRawData()));
                    } catch (InvalidProtocolBufferException e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    }

    @Override
    public int getABTestType() {
        // The AB-test getters here and further down return fixed answers, so every caller sees
        // type 0, flag 0, key value 0 and local tests off.
        return 0;
    }

    @Override
    public int getABTestFlag() {
        return 0;
    }

    /**
     * Empty bodies such as this one, and the player, animator, live-property and live-card methods
     * below, do nothing, so calls to them have no effect.
     */
    @Override
    public void initWatchDogParam() {
    }

    @Override
    public Intent getLauchIntent(Context ctxt) {
        // Delegates, so both launch methods always give the same intent.
        return getEntryPointActivityLaunchIntent(ctxt);
    }

    @Override
    public Intent getEntryPointActivityLaunchIntent(Context ctxt) {
        // The action and category are those of the launcher entry point, so the intent describes
        // the same start as an icon tap.
        return new Intent(ctxt, EntryPointActivity.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Override
    public boolean isInitCore() {
        // Reads LizhiCore.initDone at call time without waiting, so a caller may see false while
        // the core is still initialising.
        return LizhiCore.initDone;
    }

    @Override
    public HandleThread getHandleThread() {
        return null;
    }

    @Override
    public void setLoveAnimatorActivityLizhiViewNUll() {
    }

    @Override
    public void runStopPlayerService(Context context) {
    }

    @Override
    public void setAssistServiceForeground(Service service, boolean foreground) {
    }

    /**
     * The platforms of the "shareList" test when one is stored, else all; the flag adds "more".
     */
    @Override
    public ThirdPlatform[] getShareListAbTestPlatforms(boolean platformSina) {
        return SharePlatformHelper.getPlatforms(platformSina);
    }

    @Override
    public Class getEntryPointActivityClass() {
        return EntryPointActivity.class;
    }

    @Override
    public Intent getRDSEventServiceIntent(Context mContext, String appKey, String spsthinkingdata) {
        return null;
    }

    @Override
    public Notification getBackgroundNotification(Context context, PlayingData playingData, int playNotifyViewPing) {
        return null;
    }

    @Override
    public void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> liveProperties) {
    }

    @Override
    public void releaseLoveAnimatorActivity() {
    }

    /**
     * The entry screen opens the named screen on top of the main one (EntryPointActivity).
     */
    @Override
    public IntentBuilder getEntryPointActivityByComponent(Context context, ComponentName componentName) {
        // The builder is returned unbuilt, so callers may add extras before build();
        // getEntryPointActivityComponentIntent below builds it at once.
        return new IntentBuilder(context, EntryPointActivity.class)
                .putExtra(EntryPointActivity.EXTRA_COMPONENT_NAME, componentName);
    }

    @Override
    public Intent getEntryPointActivityComponentIntent(Context context, ComponentName componentName) {
        return getEntryPointActivityByComponent(context, componentName).build();
    }

    /**
     * context must be an Activity: it is cast without a check, and any other Context throws
     * ClassCastException.
     */
    @Override
    public int handleWebUrlClick(Context context, String url) {
        // The clicked link goes where the app's own links go (EntryPointActivity's handler).
        SchemeJumpUtil.getInstance().handleIntent((Activity) context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Always 0, so the caller gets no sign of whether the link was handled.
        return 0;
    }

    @Override
    public boolean coreServiceHelperGetFullyExit() {
        return false;
    }

    @Override
    public void addNetworkEventListener(IOnNetworkChange iOnNetworkChange) {
        // Listeners are kept in LizhiCore's list; to drop one, a caller must pass the same object
        // to removeNetworkEventListener.
        LizhiCore.addNetworkChangeListener(iOnNetworkChange);
    }

    @Override
    public void removeNetworkEventListener(IOnNetworkChange iOnNetworkChange) {
        LizhiCore.removeNetworkChangeListener(iOnNetworkChange);
    }

    @Override
    public void loginEntranceUtilStartActivity(Context context) {
        LoginNavigator.startLogin(context);
    }

    @Override
    public void loginEntranceUtilStartActivityForResult(Activity activity, int code) {
        LoginNavigator.startLoginForResult(activity, code);
    }

    @Override
    public String getDownloadPath() {
        // Null when LizhiCore has no account storage; otherwise that storage's download path.
        return LizhiCore.getAccountStorage() == null ? null : LizhiCore.getAccountStorage().getDownloadPath();
    }

    @Override
    public void InsertLiveCardMgrClearReportData() {
    }

    @Override
    public LiveCard getLiveCardByCache(long liveId) {
        return null;
    }

    @Override
    public Object getAppConfigParam(int index) {
        // index picks the entry from AppConfig; what the entry holds and its type depend on that
        // index, hence the Object return.
        return AppConfig.getInstance().getValue(index);
    }

    @Override
    public void invokeJSFunction(BaseActivity activity, LWebView lWebView, final LoadJavaScript loadJavaScript, JSONObject joParams) throws JSONException {
        // A call is {"func": name, "params": {...}, "callbackId": id}; name "closeWebView" runs
        // page.json.js.functions.CloseWebViewFunction, and its result goes back to the page's
        // LizhiJSBridge._handleMessageFromApp(id, result). An unknown name is answered "failed".
        final String callbackId = joParams.optString("callbackId");
        // getString throws JSONException when "func" is absent, and that reaches the caller
        // through the throws clause; callbackId is read with optString, so its absence is not an
        // error.
        String func = joParams.getString("func");
        JSFunction function = null;
        // An empty name skips the lookup and ends in the failed answer. Only the first character
        // is upper-cased and "Function" appended, so "fooBar" looks up FooBarFunction in that
        // package.
        if (func.length() > 0) {
            try {
                // Made through its constructor with access set: some functions are package-private.
                Constructor<?> constructor = Class.forName("com.dorvinia.lizhifm.page.json.js.functions."
                        + Character.toUpperCase(func.charAt(0)) + func.substring(1) + "Function").getDeclaredConstructor();
                constructor.setAccessible(true);
                function = (JSFunction) constructor.newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtils.error(e);
            }
        }
        // One listener serves both outcomes, so a failure and a result reach the page in the same
        // form. JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes
        // and control characters, so the id and the result become JavaScript string literals; the
        // page still has to parse the result as JSON.
        JSFunction.OnFunctionResultInvokedListener answer = new JSFunction.OnFunctionResultInvokedListener() {
            @Override
            public void onFunctionResultInvoked(String result) {
                loadJavaScript.loadJavaScriptString("javascript:LizhiJSBridge._handleMessageFromApp("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(result) + ")");
            }
        };
        if (function == null) {
            answer.onFunctionResultInvoked("{\"status\":\"failed\"}");
            return;
        }
        // The listener is set before invoke, so a function that answers synchronously inside
        // invoke already has a place to send the result.
        function.setOnFunctionResultInvokedListener(answer);
        // A missing or non-object "params" becomes an empty object, so a function never receives
        // null.
        JSONObject params = joParams.optJSONObject("params");
        function.invoke(activity, lWebView, params != null ? params : new JSONObject());
    }

    /**
     * The scene, screen and generator getters that return null give callers nothing to run or
     * start, so each caller has to check for null.
     */
    @Override
    public NetScene getITGetPersonalSocialSettingsScene() {
        return null;
    }

    @Override
    public NetScene getITRequestUploadProgramScene(VoiceUpload voiceUpload, int voiceSource, boolean isUserProgramUpdateFlag) {
        return null;
    }

    @Override
    public AnimEffect sendAnimEffectPaksScene(long id) {
        return null;
    }

    @Override
    public void downloadAnimEffect(AnimEffect animEffectItem) {
    }

    @Override
    public boolean isUserLevelAboveAuthLevel(BaseActivity baseActivity, int boardAuth) {
        return false;
    }

    @Override
    public Intent getWebViewActivityIntent(Context context, String desc, String url) {
        // The argument order differs: this method takes desc before url, while
        // WebViewActivity.intentFor takes url before desc.
        return WebViewActivity.intentFor(context, url, desc);
    }

    @Override
    public Intent getAccountSecurityListActivityIntent(Context context) {
        return null;
    }

    @Override
    public Intent getRechargeActivityIntent(Context context, long targetId, int source) {
        // targetId is not used. Both overloads pass source and 0, so type and extra in the
        // five-argument form change nothing.
        return RechargeActivity.intentFor(context, source, 0);
    }

    @Override
    public Intent getRechargeActivityIntent(Context context, long targetId, int source, int type, String extra) {
        return RechargeActivity.intentFor(context, source, 0);
    }

    @Override
    public NetScene getITRequestRadioPropRankDetailScene(long type, int offside, int length) {
        return null;
    }

    @Override
    public IQRCodesGeneratorService getQRCodesGenerator() {
        return null;
    }

    @Override
    public IMyLivePageModel getMyLivePageModel(int pageIndex, Context context) {
        return null;
    }

    @Override
    public void startUserPlusActivity(Context context, long anchorId) {
        // No flags are added, so the context should be an Activity; Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from another kind of Context.
        context.startActivity(UserPlusActivity.intentFor(context, anchorId));
    }

    @Override
    public NetScene getITRemoveGeneralCommentScene(long commentId, long time) {
        return null;
    }

    @Override
    public NetScene getITRequestGeneralCommentsScene(long time, String commentId, int back, int limit) {
        return null;
    }

    @Override
    public Fragment getLbsPageFragment() {
        return null;
    }

    @Override
    public BroadcastReceiver getScreenOnOrOffReceiver() {
        return null;
    }

    @Override
    public AppConfig getAppConfig() {
        // This goes through LizhiCore, while getAppConfigParam reads AppConfig.getInstance()
        // directly; the two see the same values only if LizhiCore holds that same instance.
        return LizhiCore.getAppConfig();
    }

    @Override
    public Intent createUpdateIntent(Context context, int requestCode) {
        return null;
    }

    @Override
    public int getABTest(String key) {
        return 0;
    }

    @Override
    public boolean getOpenLocalABTest() {
        return false;
    }

    @Override
    public void shadowlessKickHelperAutoConnection(Context context, String shadowKey) {
    }

    @Override
    public void showUnLoginPlayProgramDialog(BaseActivity baseActivity) {
    }

    @Override
    public void showSplashDialog(Activity context, boolean isSignUp) {
        // Builds and shows a new SplashDialog on each call, so two calls show two dialogs; the
        // activity must still be running for show() to attach.
        new SplashDialog(context, isSignUp).show();
    }

    @Override
    public FanMedalConfig getFanMedalConfig() {
        return AppServerConfig.getInstance().getFanMedalConfig();
    }

    @Override
    public boolean LiveUtilIsSceneSuccess(int errorType, int errorCode) {
        // True only for errorType 0 or 4 with errorCode below 246. For example, type 4 with code
        // 245 gives true, type 4 with code 246 gives false, and type 1 with code 0 gives false;
        // negative codes pass the bound.
        return (errorType == 0 || errorType == 4) && errorCode < 246;
    }
}
