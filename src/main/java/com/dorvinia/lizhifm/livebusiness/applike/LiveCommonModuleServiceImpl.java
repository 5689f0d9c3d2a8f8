/*
 * Serves the live module's common calls. Sync messages are decoded here: a live message's raw
 * bytes become a PushLivePkInfo event on the default EventBus, and a PK list message's UTF-8 JSON
 * goes to PkStateManager. The lighter room mode reads and writes one flag in
 * PerformanceOptimizationUtils. Room lookups go to the screen's intent or to LiveCacheManager.
 * Many members return null, 0 or false, or do nothing.
 */
package com.dorvinia.lizhifm.livebusiness.applike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.PerformanceOptimizationUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.LiveWebWithAnimationActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.PkStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkListData;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The live module's common service: the cached rooms, the room a screen shows, the live and PK
 * list messages the sync delivers (to the rooms' web widgets and PkStateManager), and the lighter
 * room mode.
 */
public class LiveCommonModuleServiceImpl implements ILiveCommonModuleService {

    /**
     * Handlers are appended in the order they are added, and duplicates are kept.
     */
    private final List<EventHandler> eventHandlers = new ArrayList<>();

    @Override
    public long getLiveIdByActivity(Activity activity) {
        // Only a LiveStudioActivity carries a live id; any other activity, or null, gives 0.
        if (activity instanceof LiveStudioActivity) {
            // A studio started without the id extra also gives 0.
            return activity.getIntent().getLongExtra(LiveStudioActivity.KEY_LIVE_ID, 0);
        }
        return 0;
    }

    /** A live message carries a room's PK (pushLivePKInfo), which the room's web widget is told. */
    @Override
    public void handleLiveMsg(LZModelsPtlbuf.msg msg) {
        LogUtils.debug("live msg %s", msg);
        // The raw bytes are parsed as PushLivePkInfo, and the result goes to whichever EventBus
        // subscribers take that type.
        EventBus.getDefault().post(PushLivePkInfo.parseFrom(msg.getRawData().toByteArray()));
    }

    /** A PK list message carries an anchor's PKs as JSON (a PK list, as 4610's MyPKInfoList). */
    @Override
    public void handlePkListMsg(LZModelsPtlbuf.msg msg) {
        LogUtils.debug("live pk list msg %s", msg);
        // The body is read as UTF-8 JSON into PkListData. An empty body makes Gson return null,
        // which is passed on as it is.
        PkStateManager.getInstance().putPkInfoList(new Gson().fromJson(msg.getRawData().toStringUtf8(), PkListData.class));
    }

    @Override
    public LiveGiftProduct getLiveGiftProductStorageProduct(long productId) {
        // No gift product is stored here, so every product id gives null.
        return null;
    }

    @Override
    public void liveModuleInit() {
    }

    @Override
    public void liveDataManagerStopLiveDataMiniPolling() {
    }

    @Override
    public void handleWidgetPush(int requestKey, byte[] data) {
    }

    @Override
    public void handleWrapDispatcher(int requestKey, byte[] data) {
    }

    @Override
    public void liveFollowGuideStartTimer() {
    }

    @Override
    public void liveTalkOperatorHangup() {
    }

    @Override
    public void closeOptimization() {
        // The lighter room mode is one flag in PerformanceOptimizationUtils; this turns it off and
        // openOptimization turns it on.
        PerformanceOptimizationUtils.setEnabled(false);
    }

    @Override
    public void openOptimization() {
        PerformanceOptimizationUtils.setEnabled(true);
    }

    @Override
    public boolean isOpenOptimization() {
        // This reports that same flag, so it reflects the last open or close call.
        return PerformanceOptimizationUtils.isEnabled();
    }

    @Override
    public boolean isLowVersion() {
        return false;
    }

    @Override
    public ILizhiHandlePopuService getLizhiHandlePopu(Context context) {
        return null;
    }

    @Override
    public Intent getWebAnimActivityIntent(Context context) {
        // The intent names the animated web screen only; it has no extras or flags.
        return new Intent(context, LiveWebWithAnimationActivity.class);
    }

    @Override
    public NetScene getITPodcastVoiceLiveCardScene(List<String> voiceIds, boolean isPhoneScreen, String traceId) {
        // Callers get no scene to send from either scene getter.
        return null;
    }

    @Override
    public NetScene getITVoiceSimilarLiveCardListScene(long voiceId, String viewSource) {
        return null;
    }

    @Override
    public Long getUserLiveIds(long userId) {
        // This gives a boxed 0, not null.
        return 0L;
    }

    @Override
    public void addEventHandler(EventHandler eventHandler) {
        eventHandlers.add(eventHandler);
    }

    @Override
    public int getITGetPersonalSocialSettingsSceneOP() {
        return 0;
    }

    @Override
    public Live liveCacheGetLive(long liveId) {
        // The room comes from LiveCacheManager by live id.
        return LiveCacheManager.getInstance().getLive(liveId);
    }
}
