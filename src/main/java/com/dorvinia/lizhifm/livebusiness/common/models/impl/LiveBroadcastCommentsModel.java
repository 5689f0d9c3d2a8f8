/*
 * Fetches the broadcast comments of a live room through the network core and hands the result to a
 * callback supplied by the caller. Each subscription cancels the stored scene and builds a new one
 * from the live id and cursor. It then registers an end listener under key 4642 and sends the
 * scene, so the listener is in place before any reply can arrive. The listener emits the response
 * only when the call succeeded and the response carries an rcode. Every other outcome completes
 * with no value, and the listener then unregisters itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LuckBagMsgNoticeComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scenes.LiveBroadcastCommentsScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class LiveBroadcastCommentsModel extends BaseModel implements LuckBagMsgNoticeComponent.IModel {
    /**
     * Holds the scene created by the latest subscription; each new subscription replaces it after
     * first passing the old one to cancelScene.
     */
    private LiveBroadcastCommentsScene request;

    /**
     * The observable and listener go to subscribe together. The request itself is sent from
     * subscribe.
     */
    @Override
    public void requestLiveBroadcastComments(final long liveId, final String cursor, BaseCallback<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> listener) {
        subscribe(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments>() {

            @Override
            public void subscribe(final @NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments> emitter) throws
                    Exception {
                // This runs before the field is overwritten, so the scene passed in is the one
                // from the previous subscription, or null on the first subscription.
                cancelScene(request);
                request = new LiveBroadcastCommentsScene(liveId, cursor);
                NetCoreManager.getCore().addNetSceneEndListener(4642, new SceneEndListener
                        (request, LiveBroadcastCommentsModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                        super.end(errCode, errCode, errMsg, netScene);
                        if (isSuccess(errType, errCode, netScene)) {
                            LiveBroadcastCommentsScene tempScene = (LiveBroadcastCommentsScene) netScene;
                            LZLiveBusinessPtlbuf.ResponseLiveBroadcastComments response = tempScene.reqResp.getResponse().pbResp;
                            // A null response, or one without an rcode, ends the stream empty, so
                            // the callback sees completion but no item.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // On failure the emitter is completed only while it has not been
                            // disposed.
                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        }
                        // This is reached on success and on failure alike, so the listener is
                        // removed after the first end event it receives.
                        NetCoreManager.getCore().removeNetSceneEndListener(4642, this);
                    }
                });
                NetCoreManager.getCore().send(request);
            }
        }), listener);
    }
}
