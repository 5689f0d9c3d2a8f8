/*
 * Loads share info for a live room as an Observable that emits at most one response. Subscribing
 * runs requestShareInfo. That method cancels the stored scene, stores a new one, registers an end
 * listener under key 4621 and sends the scene. The listener acts only when the ending scene is the
 * one currently stored, so a reply to a replaced request emits nothing. Success with an rcode
 * emits and then completes; every other outcome completes empty.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scenes.LiveShareInfoScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveShareInfoModel extends BaseModel implements LiveShareInfoComponent.IModel {
    /**
     * Includes this instance's toString, so log lines from different model instances can be told
     * apart.
     */
    private final String tag = "LiveShareInfoModel " + this;
    private LiveShareInfoScene request;

    /**
     * Does nothing before the first request; otherwise it cancels the scene itself and also asks
     * the network core to cancel it.
     */
    @Override
    public void cancelLastRequest() {
        if (request != null) {
            request.cancel();
            NetCoreManager.getCore().cancel(request);
        }
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveShareInfo> getLiveShareInfo(final long liveId) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveShareInfo>() {
            @Override
            public void subscribe(
                    @NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveShareInfo> emitter) throws
                    Exception {
                requestShareInfo(emitter, liveId);
            }
        });
    }

    private void requestShareInfo(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveShareInfo> emitter,
                                  final long liveId) {
        // Cancelling before reassigning request makes the stored scene the only one whose end
        // event is acted on.
        cancelLastRequest();
        request = new LiveShareInfoScene(liveId);
        NetCoreManager.getCore().addNetSceneEndListener(4621, new SceneEndListener
                (request, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);
                if (LiveShareInfoModel.this.request == scene) {
                    LiveShareInfoScene tempScene = (LiveShareInfoScene) scene;
                    // Logs every end result of the current scene at error level, including
                    // successful ones.
                    LogUtils.error(tag, "errType = %d, errMsg = %s, errCode = %d", errType, errMsg, errCode);
                    // Success needs errType 0 or 4 together with errCode below 246; for example,
                    // errType 4 with errCode 10 passes, and errType 0 with errCode 300 does not.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZLiveBusinessPtlbuf.ResponseLiveShareInfo responseLiveShareInfo
                                = tempScene.reqResp.getResponse().pbResp; // 获取数据
                        if (responseLiveShareInfo != null && responseLiveShareInfo.hasRcode()) {
                            emitter.onNext(responseLiveShareInfo);
                            emitter.onComplete();
                            // 成功获取数据
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onComplete();
                    }
                    NetCoreManager.getCore().removeNetSceneEndListener(4621, this);
                }
            }
        });
        NetCoreManager.getCore().send(request);
    }
}
