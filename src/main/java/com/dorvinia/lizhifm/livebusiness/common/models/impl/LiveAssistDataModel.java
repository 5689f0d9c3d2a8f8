/*
 * Fetches a live room's assist data over the network and exposes it as an RxJava Observable. Each
 * subscription cancels the scene held in liveAssistScene, builds a new one, registers an end
 * listener under key 4617 and sends the scene. The listener acts only when the ending scene is
 * still the current one. It emits a response that carries an rcode and then completes; any other
 * outcome completes without a value.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveAssistDataScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveAssistData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveAssistDataModel extends BaseModel implements LiveDataComponent.ILiveAssistDataModel {
    /**
     * Scene of the latest request; it is replaced on each subscription and used both for
     * cancelling and for telling stale ends apart.
     */
    private LiveAssistDataScene liveAssistScene;

    @Override
    public void cancelLastRequest() {
        if (null != liveAssistScene) {
            liveAssistScene.cancel();
            NetCoreManager.getCore().cancel(liveAssistScene);
        }
    }

    @Override
    public Observable<ResponseLiveAssistData> getAssistRemoteLiveData(final long liveId, final String sessionToken, final int mode) {
        // Nothing is sent until subscription, and each subscriber sends its own request,
        // cancelling the one before it.
        return Observable.create(new ObservableOnSubscribe<ResponseLiveAssistData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseLiveAssistData> emitter) throws Exception {
                requestAssistData(emitter, liveId, sessionToken, mode);
            }
        });
    }

    private void requestAssistData(@NonNull final ObservableEmitter<ResponseLiveAssistData> emitter, long liveId, String sessionToken, int mode) {
        cancelLastRequest();
        liveAssistScene = new LiveAssistDataScene(liveId, sessionToken, mode);
        NetCoreManager.getCore().addNetSceneEndListener(4617, new SceneEndListener(liveAssistScene, LiveAssistDataModel.this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errCode, errCode, errMsg, scene);
                if (LiveAssistDataModel.this.liveAssistScene == scene) {//如果是正在请求着的scene，就发送数据，否则忽略数据
                    LiveAssistDataScene liveAssistDataScene = (LiveAssistDataScene) scene;
                    // Accepts errType 0 or 4 with errCode below 246; for example errType 4 with
                    // errCode 245 reaches the response check, while errCode 246 falls through to a
                    // plain completion.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        ResponseLiveAssistData response = liveAssistDataScene.reqResp.getResponseData().pbResp;
                        if (null != response && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                            return;
                        }
                    }
                    emitter.onComplete();
                }
            }
        });
        NetCoreManager.getCore().send(liveAssistScene);
    }
}
