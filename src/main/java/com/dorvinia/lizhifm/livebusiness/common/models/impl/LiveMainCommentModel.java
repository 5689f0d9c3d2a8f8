/*
 * Loads the latest comments of a live room. Each requestLatestComments subscription builds a
 * LiveLatestCommentsScene from the current liveId, the performanceId from the last successful
 * response and the request type. It then cancels the previous scene and sends the new one under
 * key 4618. When its own scene ends and liveId has not changed meanwhile, the listener updates
 * performanceId, emits the parsed LiveComments and passes the scene's interval to every registered
 * interval callback. reset clears the performance id, cancels the scene in flight and drops the
 * callbacks.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveComments;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveLatestCommentsScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveLatestComments;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class LiveMainCommentModel extends BaseModel implements LiveMainCommentComponent.IModel {
    /**
     * Adds this to the tag so that logs from different instances can be told apart.
     */
    private final String logTag = "LiveMainCommentModel " + this;

    /**
     * Null until a successful response carries a performance id, and null again after reset.
     */
    private String performanceId = null;
    /**
     * Set by updateLiveId and read both when a scene is built and when it ends, so a change in
     * between makes late results be dropped.
     */
    private long liveId;
    private LiveLatestCommentsScene latestCommentsScene;

    /**
     * Each callback gets the polling interval after every handled end whose live id still matches;
     * callbacks stay registered until reset.
     */
    private List<BaseCallback<Integer>> intervalCallbacks = new ArrayList<>();

    @Override
    public Observable<LiveComments> requestLatestComments(final int type) {
        LogUtils.debug("%s requestLatestComments, flag=%d, mPerformanceId=%s", logTag, type,  performanceId);
        return Observable.create(new ObservableOnSubscribe<LiveComments>() {
            @Override
            public void subscribe(ObservableEmitter<LiveComments> emitter) throws Exception {
                // liveId and performanceId are read at subscription time, not when
                // requestLatestComments is called.
                requestComments(new LiveLatestCommentsScene(liveId, performanceId, type), emitter);
            }
        });
    }

    @Override
    public void observeIntervalUpdate(BaseCallback<Integer> intervalCallback) {
        intervalCallbacks.add(intervalCallback);
    }

    @Override
    public void updateLiveId(long liveId) {
        this.liveId = liveId;
    }

    private void requestComments(final LiveLatestCommentsScene commentsScene, final ObservableEmitter<LiveComments> emitter) {
        LogUtils.debug("%s requestComments", logTag);
        // Only the network core is asked to cancel here; reset instead calls cancel on the scene
        // itself.
        if (null != latestCommentsScene) {
            NetCoreManager.getCore().cancel(latestCommentsScene);
        }
        this.latestCommentsScene = commentsScene;
        SceneEndListener netCallBack = new SceneEndListener(commentsScene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errType, errCode, errMsg, scene);
                // Each listener is bound to its own commentsScene, so it compares against that
                // scene rather than the latestCommentsScene field.
                if (commentsScene == scene) {
                    // The listener is removed once its own scene ends, or once an end arrives
                    // after its scene has been replaced by a newer one.
                    NetCoreManager.getCore().removeNetSceneEndListener(4618, this);
                    // Example: a scene sent for liveId 100 ends after updateLiveId(200); 100
                    // differs from 200, so nothing is emitted and the interval callbacks are not
                    // called.
                    if (((LiveLatestCommentsScene) scene).getLiveId() == liveId) {//判断本条数据是否是新的id回调的
                        // performanceId is updated only on success and only when the response
                        // carries one; otherwise the previous value is reused in the next scene.
                        if (SceneErrorUtils.isSuccess(errType, errCode)) {
                            ResponseLiveLatestComments comments = commentsScene.getLatestCommentsResponse();
                            if (comments != null && comments.hasPerformanceId()) {
                                performanceId = comments.getPerformanceId();
                                LogUtils.debug("%s requestComments end: mPerformanceId: %s", logTag, performanceId);
                            }
                            LiveComments commentBean = commentsScene.getLiveComments();
                            if (commentBean != null) {
                                emitter.onNext(commentBean);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            LogUtils.warn("%s requestComments comments = null", logTag);
                            emitter.onComplete();
                        }

                        // The interval is reported after both success and failure, provided the
                        // live id still matches.
                        int interval = commentsScene.getInterval();
                        for (BaseCallback<Integer> callback : intervalCallbacks) {
                            callback.onResponse(interval);
                        }
                    }
                } else {
                    // Any end of a different scene completes this subscriber's emitter without a
                    // value.
                    if (latestCommentsScene != commentsScene) {
                        NetCoreManager.getCore().removeNetSceneEndListener(4618, this);
                    }
                    emitter.onComplete();
                }
            }
        };

        NetCoreManager.getCore().addNetSceneEndListener(4618, netCallBack);
        // At this point the field equals commentsScene, so the scene sent is the one this listener
        // watches.
        NetCoreManager.getCore().send(latestCommentsScene);
    }

    @Override
    public void reset() {
        // The next scene is then built with a null performance id.
        performanceId = null;
        if (null != latestCommentsScene) {
            // Cancels the scene object itself; the field keeps pointing at it.
            latestCommentsScene.cancel();
        }
        if (null != intervalCallbacks) {
            intervalCallbacks.clear();
        }
    }
}
