/*
 * Fetches the live emotions list through SceneErrorUtils.createSceneObservable, sending the
 * performanceId kept from this instance's last accepted response. Each non-null response is
 * emitted before the stream completes. The stored id changes only on rcode 0 with a performance id
 * present, and reset returns it to empty.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.SceneSuccessCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveEmotionsComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveEmotionsScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveEmotions;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LiveEmotionsModel extends BaseModel implements LiveEmotionsComponent.IModel{
    private final String logTag = "LiveEmotionsModel";
    /**
     * Per-instance value; it is empty at start and after reset, and it is updated only by a
     * response with rcode 0 that carries a performance id.
     */
    private String performanceId = "";


    @Override
    public Observable<ResponseLiveEmotions> getLiveEmotions() {
        // The scene takes performanceId at call time, so a response still in flight does not
        // affect a scene that is already built.
        return SceneErrorUtils.createSceneObservable(this, new LiveEmotionsScene(performanceId), new SceneSuccessCallback<ResponseLiveEmotions, LiveEmotionsScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveEmotions> emitter, LiveEmotionsScene scene) {
                ResponseLiveEmotions response = scene.reqResp.getResponseData().pbResp;
                if (null != response) {
                    LogUtils.error("ITLiveEmotionsScene rCode " + response.getRcode() + performanceId);
                    // Responses with a non-zero rcode or no performance id are still emitted, but
                    // the stored id stays as it was.
                    if (response.hasRcode() && response.getRcode() == 0
                            && response.hasPerformanceId()) {
                        performanceId = response.getPerformanceId();
                    }
                    emitter.onNext(response);
                    emitter.onComplete();
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * After reset, the next getLiveEmotions call builds its scene with an empty performanceId.
     */
    @Override
    public void reset() {
        performanceId = "";
    }
}
