/*
 * Fetches the latest live of a user, given a user id and a tag, as an Observable. Each
 * subscription builds a fresh scene, registers an end listener under key 4613 and sends the scene.
 * The listener ignores end events of other scenes and judges success with SceneErrorUtils. It
 * emits only when the response has an rcode and the scene's user id equals the anchor id that
 * LivePlayerHelper holds at that moment. On any other outcome nothing is emitted and the stream
 * does not complete.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scenes.UserLatestLiveScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.SceneErrorUtils;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class UserLatestLiveModel extends BaseModel {

    public Observable<LZLiveBusinessPtlbuf.ResponseUserLatestLive> getUserLatestLive(final long userId, final String tag) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseUserLatestLive>() {
            @Override
            public void subscribe(
                    @NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseUserLatestLive> emitter) throws
                    Exception {
                requestLatestLive(emitter, userId, tag);
            }
        });
    }

    private void requestLatestLive(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseUserLatestLive> emitter,
                                   long userId, String tag) {
        final UserLatestLiveScene scene = new UserLatestLiveScene(userId, tag);
        NetCoreManager.getCore().addNetSceneEndListener(4613, new SceneEndListener
                (scene, this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                // Returning before super.end and before the removal keeps this listener registered
                // until its own scene ends.
                if (netScene != scene) {
                    return;
                }
                super.end(errCode, errCode, errMsg, netScene);
                //利用场景错误码处理工具类，处理通用错误码
                if (SceneErrorUtils.isSucceed(errType, errCode)) {
                    UserLatestLiveScene tempScene = (UserLatestLiveScene) netScene;
                    // 获取数据
                    LZLiveBusinessPtlbuf.ResponseUserLatestLive response = tempScene.getResponse();
                    // Example: a reply for user 42 that arrives while the player's anchor is 57 is
                    // dropped, so a late reply for an earlier anchor never reaches the subscriber.
                    if (tempScene.userId == LivePlayerHelper.getInstance().getAnchorId() &&
                            response != null && response.hasRcode()) {
                        if (response != null && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }
                    }
                }
                // The listener removes itself once its own scene has ended.
                NetCoreManager.getCore().removeNetSceneEndListener(4613, this);
            }
        });
        NetCoreManager.getCore().send(scene);
    }
}
