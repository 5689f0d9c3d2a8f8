/*
 * Requests live user info for a live id, a single user id and a list of user ids, exposed as an
 * Observable. Each subscription builds its own local scene, registers an end listener under key
 * 4614 and sends the scene. No scene is stored on the model, so concurrent subscriptions do not
 * cancel each other. Failure is signalled through onError rather than by completing empty.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.response.LiveUserInfoResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveUserInfoScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * 直播用户信息
 */

public class LiveUserInfoModel2 extends BaseModel implements LiveUserInfoComponent.IModel {

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> requestLiveUserInfo(final long liveId, final long userId,
                                                         final List<Long> userIds) {
        return Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseLiveUserInfo>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveUserInfo> emitter) throws
                    Exception {
                final LiveUserInfoScene scene = new LiveUserInfoScene(liveId,
                        userId, userIds);
                NetCoreManager.getCore().addNetSceneEndListener(4614, new SceneEndListener(scene, LiveUserInfoModel2
                        .this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                        super.end(errCode, errCode, errMsg, netScene);

                        // Both the scene identity and its type must match, so end events for other
                        // scenes under the same key are ignored and this listener stays registered
                        // until its own scene ends.
                        if (netScene == scene && netScene.getType() == 4614) {
                            // Any outcome other than errType 0 or 4 with errCode under 246 raises
                            // a plain Throwable with no message.
                            if (!((errType == 0 || errType == 4) && errCode < 246)) {
                                emitter.onError(new Throwable());
                            } else {
                                // The response is read from getNetResponse cast to
                                // LiveUserInfoResponse and emitted without a null or rcode check.
                                LZLiveBusinessPtlbuf.ResponseLiveUserInfo responseLiveUserInfo = ((LiveUserInfoResponse) scene
                                        .reqResp.getNetResponse()).pbResp; // 获取数据
                                emitter.onNext(responseLiveUserInfo);
                                emitter.onComplete();
                            }
                            NetCoreManager.getCore().removeNetSceneEndListener(4614, this);
                        }
                    }
                });
                NetCoreManager.getCore().send(scene);
            }
        });
    }
}
