/*
 * Declares the live module's contract for requesting and downloading animation-effect packages. It
 * also supplies the class names, intent keys and launch methods other modules use to open the live
 * studio.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

import java.util.List;

public interface ILiveModuleService extends IBaseService {

    /**
     * 重置直播间动画信息请求
     */
    void resetITAnimEffectPaksScene();

    /**
     * 加载下载动画
     *
     * @param animEffectsList
     */
    void downloadAnimEffectList(List<AnimEffect> animEffectsList);

    /**
     * 发送直播间动画信息请求
     */
    void sendAnimEffectPaksScene();


    /**
     * Exposes a Class object rather than an instance.
     */
    Class<?> getPlayerServiceClass();

    String getRadioIdKey();

    /**
     * 直播间页面的类名
     */
    String getLiveStudioActivityName();

    String getLiveIdKey();

    void startLivestudioActivity(Context context, long liveId);

    /**
     * Same as the two-argument overload, plus a jockeyId.
     */
    void startLivestudioActivity(Context context, long liveId, long jockeyId);

    /**
     * 获取打开直播间页面的Intent
     * @param context
     * @param connectId
     * @param jockeyId
     * @return
     */
    Intent getIntent(Context context, long connectId, long jockeyId);

}
