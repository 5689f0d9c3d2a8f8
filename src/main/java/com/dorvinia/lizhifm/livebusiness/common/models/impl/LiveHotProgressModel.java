/*
 * Requests a live room's hot progress and delivers the result to a BaseCallback through
 * BaseModel.subscribe. Each subscription passes the previous scene to cancelScene, creates a new
 * LiveHotProgressScene, registers an end listener under key 4619 and sends it. The listener emits
 * a response that carries an rcode when isSuccess holds; otherwise it completes without a value.
 * It then unregisters itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveHotProgressScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseGetLiveHotProgress;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * 直播热度进度条
 */
public class LiveHotProgressModel extends BaseModel implements HotLittleRocketComponent.IModel {
    /**
     * Scene of the latest request; on the first request it is still null when handed to
     * cancelScene.
     */
    private LiveHotProgressScene hotProgressScene;

    @Override
    public void requestGetLiveHotProgress(final long liveId, final String sessionToken, BaseCallback<ResponseGetLiveHotProgress> callback) {
        subscribe(Observable.create(new ObservableOnSubscribe<ResponseGetLiveHotProgress>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseGetLiveHotProgress> emitter) throws Exception {
                // The earlier scene is handed to cancelScene before the field is overwritten, so
                // the reference to it is not lost.
                cancelScene(hotProgressScene);
                hotProgressScene = new LiveHotProgressScene(liveId, sessionToken);
                NetCoreManager.getCore().addNetSceneEndListener(4619, new SceneEndListener(hotProgressScene, LiveHotProgressModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // Success is judged by isSuccess; unlike the other models here, no
                        // identity check against hotProgressScene is made.
                        if (isSuccess(errType, errCode, scene)) {
                            ResponseGetLiveHotProgress response = ((LiveHotProgressScene) scene).reqResp.getResponseData().pbResp;
                            if (null != response && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                        // Removed after every end, successful or not, so one listener handles one
                        // end.
                        NetCoreManager.getCore().removeNetSceneEndListener(4619, this);
                    }
                });
                NetCoreManager.getCore().send(hotProgressScene);
            }
        }), callback);
    }
}
