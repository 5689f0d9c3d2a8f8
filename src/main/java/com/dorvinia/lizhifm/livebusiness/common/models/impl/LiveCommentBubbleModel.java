/*
 * Fetches comment bubble effects through SceneErrorUtils.createSceneObservable, building the scene
 * with the performanceId kept from an earlier response. The success callback emits every non-null
 * response and completes. It replaces the stored performanceId only when the response has rcode 0
 * and carries a performance id.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.comment.models.network.scene.LiveCommentBubbleEffectsScene;
import com.dorvinia.lizhifm.livebusiness.common.SceneSuccessCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveCommentBubbleEffects;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class LiveCommentBubbleModel extends BaseModel implements LiveBubbleEffectsComponent.IModel{
    /**
     * Static, so every instance of this model reads and updates one shared value; it starts empty.
     */
    private static String performanceId = "";
    @Override
    public Observable<ResponseLiveCommentBubbleEffects> fetchLiveCommentBubbleEffect() {
        // The scene is built with performanceId as it stands when this method is called.
        return SceneErrorUtils.createSceneObservable(this, new LiveCommentBubbleEffectsScene(performanceId), new SceneSuccessCallback<ResponseLiveCommentBubbleEffects, LiveCommentBubbleEffectsScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveCommentBubbleEffects> emitter, LiveCommentBubbleEffectsScene scene) {
                ResponseLiveCommentBubbleEffects response = scene.reqResp.getResponseData().pbResp;
                if (null != response) {
                    LogUtils.error("ITLiveCommentBubbleEffectsScene rCode " + response.getRcode() + performanceId);
                    // Example: a response with rcode 0 and a performance id replaces the stored
                    // value; one with rcode 1 is still emitted, but the old id is kept.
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
}
