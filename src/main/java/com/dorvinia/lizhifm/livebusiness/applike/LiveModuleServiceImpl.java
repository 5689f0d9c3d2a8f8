/*
 * Opens the live room screen through one intent builder that both start methods share. It hands
 * out that screen's intent keys and the player service class. It guards the animation-pack request
 * so that only one is out at a time. paksScene marks a request on its way; it is cleared only by
 * resetITAnimEffectPaksScene, and both are synchronized on this object.
 */
package com.dorvinia.lizhifm.livebusiness.applike;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveModuleService;
import com.dorvinia.lizhifm.common.base.utils.AnimEffectDownloader;
import com.dorvinia.lizhifm.common.scene.AnimEffectPaksScene;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.LivePlayerService;
import com.dorvinia.lizhifm.network.NetCoreManager;

import java.util.List;

/**
 * The live module's entry points: the live room screen and its intent keys, the player service
 * class, and the animation packs (op of AnimEffectPaksScene) and their download.
 */
public class LiveModuleServiceImpl implements ILiveModuleService {

    /**
     * Non-null from the moment a packs request is sent until the reset clears it.
     */
    private AnimEffectPaksScene paksScene;

    @Override
    public synchronized void resetITAnimEffectPaksScene() {
        // Once this is cleared, the next sendAnimEffectPaksScene sends a new request.
        paksScene = null;
    }

    @Override
    public void downloadAnimEffectList(List<AnimEffect> animEffectsList) {
        // The list goes straight to AnimEffectDownloader's queue.
        AnimEffectDownloader.getInstance().enqueueEffects(animEffectsList);
    }

    /** Sends the packs request unless one is on its way. */
    @Override
    public synchronized void sendAnimEffectPaksScene() {
        // A second call before the reset sends nothing.
        if (paksScene == null) {
            paksScene = new AnimEffectPaksScene(null);
            NetCoreManager.getCore().send(paksScene);
        }
    }

    @Override
    public Class<?> getPlayerServiceClass() {
        return LivePlayerService.class;
    }

    @Override
    public String getRadioIdKey() {
        return LiveStudioActivity.KEY_RADIO_ID;
    }

    @Override
    public String getLiveStudioActivityName() {
        return LiveStudioActivity.class.getName();
    }

    @Override
    public String getLiveIdKey() {
        return LiveStudioActivity.KEY_LIVE_ID;
    }

    @Override
    public void startLivestudioActivity(Context context, long liveId) {
        // The jockey id defaults to 0.
        startLivestudioActivity(context, liveId, 0);
    }

    @Override
    public void startLivestudioActivity(Context context, long liveId, long jockeyId) {
        context.startActivity(getIntent(context, liveId, jockeyId));
    }

    @Override
    public Intent getIntent(Context context, long connectId, long jockeyId) {
        Intent intent = new Intent(context, LiveStudioActivity.class);
        // The id given as connectId is stored under the live-id key.
        intent.putExtra(LiveStudioActivity.KEY_LIVE_ID, connectId);
        intent.putExtra(LiveStudioActivity.KEY_JOCKEY_ID, jockeyId);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the Application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
