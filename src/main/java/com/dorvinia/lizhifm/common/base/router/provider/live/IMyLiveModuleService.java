package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Describe:我的直播相关
 */
public interface IMyLiveModuleService extends IBaseService {
    /**
     * Unlike ILiveModuleService.getIntent, this takes anchor and public-init flags instead of a
     * jockey id.
     */
    Intent getIntent(Context context, long connectId, boolean isAnchor, boolean isInitPublic);

    Class<?> getMyPlayerServiceClass();

    /**
     * Paired with getPubLivingId below.
     */
    void setPubLivingId(long liveId);

    long getPubLivingId();

    void exitLive();

    void startReadOrWriteLiveInfoActivity(Context context);

    /**
     * 发送我的直播请求场景
     *
     * @param context
     * @param scene
     */
    void sendMyLivesScene(Context context, ITNetSceneEnd scene);

    /**
     * 接收我的直播数据
     *
     * @param host
     * @param errCode
     * @param errMsg
     * @param _scene
     * @param context
     * @param viewType
     * @param loadCount
     * @param needLoading
     */
    void handleMyLivesScene(int host, int errCode, String errMsg, NetScene _scene, Context context,
                            long viewType, int loadCount, boolean needLoading);
}
