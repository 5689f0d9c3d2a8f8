/*
 * Loads a live room's main data, either by reusing a matching scene held by PreloadManager or by
 * sending a new LiveMainDataScene. remoteData records the source in LiveSourceManager and sends a
 * scene nobody observes. getMainRemoteLiveData wraps requestLiveData in an Observable. On each
 * subscription it cancels the last request and looks for a valid preload under key 4616 that
 * matches liveId, source and connectId. If it finds one it attaches a preload listener; otherwise
 * it registers an end listener and sends a new scene. The getStorage methods read cached objects
 * from separate caches keyed by the given liveId.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.listeners.live.Filter;
import com.dorvinia.lizhifm.common.base.models.bean.PreloadScene;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.common.managers.PreloadManager;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveSourceManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCacheManager;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveMainDataScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveMainData;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveMainDataModel extends BaseModel implements LiveDataComponent.ILiveMainDataModel {
    /**
     * Set only when requestLiveData finds no matching preload; scenes from remoteData and
     * preloaded scenes are not stored here, so cancelLastRequest does not reach them.
     */
    private LiveMainDataScene mainDataScene;

    @Override
    public void remoteData(long liveId, String sessionToken, long anchorId, int source, int connectId) {
        // The source is recorded for this liveId before the scene is sent.
        LiveSourceManager.getInstance().putSource(liveId, source);
        // No end listener is registered for this scene, so its result is not delivered through
        // this model.
        NetCoreManager.getCore().send(new LiveMainDataScene(liveId, sessionToken, anchorId, source, connectId));
    }

    @Override
    public void cancelLastRequest() {
        if (null != mainDataScene) {
            mainDataScene.cancel();
            NetCoreManager.getCore().cancel(mainDataScene);
        }
    }

    @Override
    public Observable<ResponseLiveMainData> getMainRemoteLiveData(final long liveId, final String sessionToken, final long anchorId, final int source, final int connectId) {
        return Observable.create(new ObservableOnSubscribe<ResponseLiveMainData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseLiveMainData> emitter) throws Exception {
                requestLiveData(emitter, liveId, sessionToken, anchorId, source, connectId);
            }
        });
    }

    @Override
    public Live getStorageLive(long liveId) {
        return LiveCacheManager.getInstance().getLive(liveId);
    }

    @Override
    public UserPlus getStorageUserPlus(long liveId) {
        return UserPlusStorage.getInstance().getUserPlus(liveId);
    }

    @Override
    public MyLive getStorageMyLive(long liveId) {
        return MyLiveCacheManager.getInstance().getMyLive(liveId);
    }

    private void requestLiveData(@NonNull final ObservableEmitter<ResponseLiveMainData> emitter, final long liveId, String sessionToken, long anchorId, int source, int connectId) {
        cancelLastRequest();
        // A preload counts only if its scene is a LiveMainDataScene and isSameRequest matches
        // liveId, source and connectId; sessionToken and anchorId are not compared.
        PreloadScene preloadScene = PreloadManager.getInstance().getValidScene(4616, new Filter() {
            @Override
            public boolean isValid(Object data) {
                PreloadScene preloadScene = (PreloadScene) data;
                if (preloadScene != null && preloadScene.getScene() instanceof LiveMainDataScene) {
                    return ((LiveMainDataScene) preloadScene.getScene()).isSameRequest(liveId, source, connectId);
                }
                return false;
            }
        });
        // No usable preload, so a new scene becomes mainDataScene and is observed through an end
        // listener.
        if (preloadScene == null) {
            mainDataScene = new LiveMainDataScene(liveId, sessionToken, anchorId, source, connectId);
            NetCoreManager.getCore().addNetSceneEndListener(4616, new SceneEndListener(mainDataScene, LiveMainDataModel.this) {
                @Override
                public void end(int errType, int errCode, String errMsg, NetScene scene) {
                    super.end(errType, errCode, errMsg, scene);
                    if (LiveMainDataModel.this.mainDataScene == scene) {//如果是正在请求着的scene，就发送数据，否则忽略数据
                        // Accepts errType 0 or 4 with errCode below 246; for example errType 0
                        // with errCode 300 completes without a value.
                        if ((errType == 0 || errType == 4)
                                && errCode < 246) {
                            ResponseLiveMainData response = ((LiveMainDataScene) scene).reqResp.getResponseData().pbResp;
                            if (null != response && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            emitter.onComplete();
                        }
                        // The listener is removed only when its own current scene ends; ends of
                        // other scenes leave it registered.
                        NetCoreManager.getCore().removeNetSceneEndListener(4616, this);
                    }
                }
            });

            LogUtils.error("responseLiveData  onStartRequest %s", liveId);
            NetCoreManager.getCore().send(mainDataScene);

        } else {
            // On this path mainDataScene is not replaced; the result comes from the preloaded
            // scene's listener instead.
            preloadScene.setPreloadListener(new PreloadScene.PreloadSceneListener() {
                @Override
                public void onSucceed(NetScene scene) {
                    LogUtils.debug("LiveStudioActivity Task: preloadScene onSucceed");
                    ResponseLiveMainData response = ((LiveMainDataScene) scene).reqResp.getResponseData().pbResp;
                    // A response without an rcode is not emitted, but the stream still completes
                    // and the preload entry is removed, so it is not offered again.
                    if (null != response && response.hasRcode()) {
                        emitter.onNext(response);
                    }
                    emitter.onComplete();
                    PreloadManager.getInstance().removeScene(4616);
                }

                @Override
                public void onFailure() {
                    LogUtils.debug("LiveStudioActivity Task: preloadScene onFailure");
                    // The preload entry is dropped on failure as well.
                    PreloadManager.getInstance().removeScene(4616);
                }
            });
        }

    }
}
