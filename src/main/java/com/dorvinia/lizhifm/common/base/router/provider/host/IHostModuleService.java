/*
 * Broad contract, extending IBaseService, that gathers many unrelated host operations behind one
 * type. It returns config and A/B-test entities, launch and activity Intents, NetScene request
 * objects, fragments and receivers, and it accepts listeners, sync data and activities for
 * dialogs. Callers see only these signatures.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.listeners.live.SyncWrapDispatcherListener;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.live.ABTestConfigEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.BusinessGroupEntity;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveSubscribeGuideEntity;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.pagemodel.IMyLivePageModel;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.HandleThread;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.share.ThirdPlatform;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface IHostModuleService extends IBaseService {
    ClipData.Item getClipData();

    LiveSubscribeGuideEntity getLiveSubscribeGuideEntity();

    BusinessGroupEntity getBusinessGroupEntity();

    ABTestConfigEntity getAbTestConfigEntity();

    /**
     * No matching removal method for dispatcher listeners is declared in this interface, unlike
     * the network listener pair further down.
     */
    void addDispatcherListener(SyncWrapDispatcherListener mSyncWrapDispatcherListener);

    void doSyncTask(LZModelsPtlbuf.syncWrap syncWrap);

    int getABTestType();

    int getABTestFlag();

    void initWatchDogParam();

    /**
     * The entry point can be reached several ways: as a Class, as an Intent from a Context, or
     * from a ComponentName as either an Intent or an IntentBuilder.
     */
    Intent getLauchIntent(Context ctxt);

    Intent getEntryPointActivityLaunchIntent(Context ctxt);

    boolean isInitCore();

    HandleThread getHandleThread();

    void setLoveAnimatorActivityLizhiViewNUll();

    void runStopPlayerService(Context context);

    void setAssistServiceForeground(Service service, boolean foreground);

    ThirdPlatform[] getShareListAbTestPlatforms(boolean platformSina);

    Class getEntryPointActivityClass();

    Intent getRDSEventServiceIntent(Context mContext, String appKey, String spsthinkingdata);

    Notification getBackgroundNotification(Context context, PlayingData playingData, int playNotifyViewPing);

    void updateLiveProperties(List<LZModelsPtlbuf.liveProperty> liveProperties);

    void releaseLoveAnimatorActivity();

    IntentBuilder getEntryPointActivityByComponent(Context context, ComponentName componentName);

    Intent getEntryPointActivityComponentIntent(Context context, ComponentName componentName);

    /**
     * The result of handling the URL is reported as an int rather than a boolean.
     */
    int handleWebUrlClick(Context context, String url);

    boolean coreServiceHelperGetFullyExit();

    /**
     * This is paired with removeNetworkEventListener below, which takes the same IOnNetworkChange
     * type.
     */
    void addNetworkEventListener(IOnNetworkChange iOnNetworkChange);

    void removeNetworkEventListener(IOnNetworkChange iOnNetworkChange);

    void loginEntranceUtilStartActivity(Context context);

    void loginEntranceUtilStartActivityForResult(Activity activity, int code);

    String getDownloadPath();

    void InsertLiveCardMgrClearReportData();

    LiveCard getLiveCardByCache(long liveId);

    /**
     * The return type is Object, so callers must cast the result before using any type-specific
     * member.
     */
    Object getAppConfigParam(int index);

    /**
     * JSONException is declared, so every caller must catch it or rethrow it.
     */
    void invokeJSFunction(BaseActivity activity, LWebView lWebView, LoadJavaScript loadJavaScript, JSONObject joParams) throws JSONException;

    /**
     * This is one of several methods here that return the base NetScene type, so callers see no
     * members specific to the scene.
     */
    NetScene getITGetPersonalSocialSettingsScene();

    NetScene getITRequestUploadProgramScene(VoiceUpload voiceUpload, int voiceSource, boolean isUserProgramUpdateFlag);

    /**
     * The returned AnimEffect has the same type that downloadAnimEffect accepts, so one call's
     * result can be passed to the other.
     */
    AnimEffect sendAnimEffectPaksScene(long id);

    void downloadAnimEffect(AnimEffect animEffectItem);

    boolean isUserLevelAboveAuthLevel(BaseActivity baseActivity, int boardAuth);

    Intent getWebViewActivityIntent(Context context, String desc, String url);

    Intent getAccountSecurityListActivityIntent(Context context);

    /**
     * This overload takes targetId and source; the five-argument form below adds type and extra.
     */
    Intent getRechargeActivityIntent(Context context, long targetId, int source);

    Intent getRechargeActivityIntent(Context context, long targetId, int source, int type, String extra);

    NetScene getITRequestRadioPropRankDetailScene(long type, int offside, int length);

    /**
     * This returns another service interface rather than generating codes itself.
     */
    IQRCodesGeneratorService getQRCodesGenerator();

    IMyLivePageModel getMyLivePageModel(int pageIndex, Context context);

    void startUserPlusActivity(Context context, long anchorId);

    NetScene getITRemoveGeneralCommentScene(long commentId, long time);

    NetScene getITRequestGeneralCommentsScene(long time, String commentId, int back, int limit);

    Fragment getLbsPageFragment();

    BroadcastReceiver getScreenOnOrOffReceiver();

    AppConfig getAppConfig();

    Intent createUpdateIntent(Context context, int requestCode);

    /**
     * getABTest looks up a value by string key, whereas getABTestType and getABTestFlag take no
     * argument.
     */
    int getABTest(String key);

    boolean getOpenLocalABTest();

    void shadowlessKickHelperAutoConnection(Context context, String shadowKey);

    void showUnLoginPlayProgramDialog(BaseActivity baseActivity);

    void showSplashDialog(Activity context, boolean isSignUp);

    FanMedalConfig getFanMedalConfig();

    boolean LiveUtilIsSceneSuccess(int errorType, int errorCode);
}
