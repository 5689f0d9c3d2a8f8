/*
 * Declares the live module's shared service contract, exposed through IBaseService. It groups
 * entry points for routing protobuf messages and raw push payloads keyed by request ints, an
 * on/off optimization switch, factories for network scenes, and cached live lookups. Callers hold
 * only this interface, so the implementing module decides how each payload is parsed and where
 * state such as the optimization flag is kept.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILizhiHandlePopuService;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * Describe:直播公用服务
 */
public interface ILiveCommonModuleService extends IBaseService {

    /**
     * 根据页面获取直播id
     *
     * @param activity
     * @return
     */
    long getLiveIdByActivity(Activity activity);

    /**
     * Accepts a protobuf msg for the live module to process.
     */
    void handleLiveMsg(LZModelsPtlbuf.msg msg);

    /**
     * A separate entry from handleLiveMsg for PK-list messages, so the caller picks the route by
     * message kind.
     */
    void handlePkListMsg(LZModelsPtlbuf.msg msg);
    /**
     * 直播礼物数据服务
     * @param productId
     * @return
     */
    LiveGiftProduct getLiveGiftProductStorageProduct(long productId);




    /**
     *  直播模块初始化
     */
    void liveModuleInit();

    void liveDataManagerStopLiveDataMiniPolling();

    //---------直播服务start---------

    /**
     * 直播服务
     *
     */
    void handleWidgetPush(final int requestKey, final byte[] data);

    /**
     * Takes the same requestKey and byte payload pair as handleWidgetPush.
     */
    void handleWrapDispatcher(final int requestKey, final byte[] data);

    void liveFollowGuideStartTimer();

    void liveTalkOperatorHangup();

    /**
     * closeOptimization and openOptimization set the state that isOpenOptimization reports.
     */
    void closeOptimization();

    void openOptimization();

    boolean isOpenOptimization();

    boolean isLowVersion();

    ILizhiHandlePopuService getLizhiHandlePopu(Context context);

    Intent getWebAnimActivityIntent(Context context);

    /**
     * Builds a NetScene from the voice ids, the screen flag and the trace id.
     */
    NetScene getITPodcastVoiceLiveCardScene(List<String> voiceIds, boolean isPhoneScreen, String traceId);

    NetScene getITVoiceSimilarLiveCardListScene(long voiceId, String viewSource);

    /**
     * Returns a boxed Long, so an implementation may return null.
     */
    Long getUserLiveIds(long userId);

    void addEventHandler(EventHandler eventHandler);

    /**
     * Returns an operation code rather than a scene.
     */
    int getITGetPersonalSocialSettingsSceneOP();

    Live liveCacheGetLive(long liveId);

    //--------直播服务-end----------


}
