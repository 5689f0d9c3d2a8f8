package com.dorvinia.lizhifm.livebusiness.applike;

import android.content.Context;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.provider.live.IMyLiveModuleService;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.liveplayer.services.MyLiveService;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveListActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * The anchor's own live, for the other modules: the studio of a live, the prepare page, the
 * service that holds the anchor's broadcast session (MyLiveService), and the live published last
 * (set from the publish reply, 4654). Members that no code in the tree calls do nothing.
 */
public class MyLiveModuleServiceImpl implements IMyLiveModuleService {

    private long pubLivingId;

    @Override
    public Intent getIntent(Context context, long connectId, boolean isAnchor, boolean isInitPublic) {
        Live live = LiveCacheManager.getInstance().getLive(connectId);
        return MyLiveStudioActivity.intentFor(context, connectId, live != null ? live.name : null);
    }

    @Override
    public Class<?> getMyPlayerServiceClass() {
        return MyLiveService.class;
    }

    @Override
    public void setPubLivingId(long liveId) {
        pubLivingId = liveId;
    }

    @Override
    public long getPubLivingId() {
        return pubLivingId;
    }

    @Override
    public void exitLive() {
    }

    @Override
    public void startReadOrWriteLiveInfoActivity(Context context) {
        context.startActivity(ReadOrWriteLiveListActivity.intentFor(context, null, null));
    }

    @Override
    public void sendMyLivesScene(Context context, ITNetSceneEnd scene) {
    }

    @Override
    public void handleMyLivesScene(int host, int errCode, String errMsg, NetScene _scene, Context context,
                                   long viewType, int loadCount, boolean needLoading) {
    }
}
