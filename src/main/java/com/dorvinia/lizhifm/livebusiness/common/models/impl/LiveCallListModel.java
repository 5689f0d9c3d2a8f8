/*
 * Requests a user's call list as an RxJava Observable, keeping the latest request in
 * callListScene. Subscribing cancels the previous scene, creates a UserCallListScene from userId,
 * mode and isCallNext, registers an end listener under key 547 and sends the scene. When the
 * current scene ends, a response that carries an rcode is emitted and the stream completes, after
 * which the listener unregisters itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.response.UserCallListResponse;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.UserCallListScene;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf.ResponseUserCallList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

/**
 * <p> 电话通话列表数据请求的实现 </p>
 *
 */
public class LiveCallListModel extends BaseModel implements LiveCallListComponent.ILiveCallListModel {

    /**
     * Latest call list scene, shared by cancelLastRequest and the end listener; null until the
     * first subscription.
     */
    private UserCallListScene callListScene;

    @Override
    public void cancelLastRequest() {
        // Does nothing before the first request, since the field starts out null.
        if (null != callListScene) {
            callListScene.cancel();
            NetCoreManager.getCore().cancel(callListScene);
        }
    }

    @Override
    public Observable<ResponseUserCallList> getCallListData(final long userId, final int mode, final boolean isCallNext) {
        // Observable.create defers the request to subscription time, so each subscription sends a
        // fresh scene built from the same userId, mode and isCallNext.
        return Observable.create(new ObservableOnSubscribe<ResponseUserCallList>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<ResponseUserCallList> emitter) throws Exception {
                requestCallList(emitter, userId, mode, isCallNext);
            }
        });
    }

    private void requestCallList(@NonNull final ObservableEmitter<ResponseUserCallList> emitter, long userId, int mode, boolean isCallNext) {
        cancelLastRequest();
        callListScene = new UserCallListScene(userId, mode, isCallNext);
        NetCoreManager.getCore().addNetSceneEndListener(547, new SceneEndListener(callListScene, LiveCallListModel.this) {
            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                super.end(errCode, errCode, errMsg, scene);
                // Only the end of the current scene is handled, and it removes the listener; ends
                // for scenes replaced in the meantime are ignored.
                if (LiveCallListModel.this.callListScene == scene) {
                    UserCallListScene callScene = (UserCallListScene) scene;
                    // Accepted only when errType is 0 or 4 and errCode is below 246, and a
                    // response is emitted only if it is non-null and has an rcode.
                    if ((errType == 0 || errType == 4)
                            && errCode < 246) {
                        // The generic response is cast to UserCallListResponse to reach its
                        // protocol buffer body, pbResp.
                        ResponseUserCallList response = ((UserCallListResponse) callScene.reqResp.getResponse()).pbResp;
                        if (null != response && response.hasRcode()) {
                            emitter.onNext(response);
                            emitter.onComplete();
                        }
                    }
                    // Unregistering after handling means this listener deals with a single end of
                    // its own scene.
                    NetCoreManager.getCore().removeNetSceneEndListener(547, this);
                }
            }
        });
        NetCoreManager.getCore().send(callListScene);
    }
}
