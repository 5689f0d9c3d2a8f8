/*
 * Wraps the user auth state query on op 5141 in an RxJava Observable. Each subscription cancels
 * the scene held in checkAuthScene, builds a fresh EmptyRequestScene, registers an end listener
 * for op 5141 and only then sends. The listener turns the end event into either onNext followed by
 * onComplete, or onError, and then unregisters itself. BaseModel.subscribe links the observable to
 * the caller's BaseCallback.
 */
package com.dorvinia.lizhifm.mine.minorauth.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.mine.minorauth.component.CheckUserAuthStateComponent;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.EmptyRequestScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CheckUserAuthStateModel extends BaseModel implements CheckUserAuthStateComponent.IModel {

    /**
     * Scene most recently sent by this model; each subscription replaces it, and on the first
     * subscription cancelScene receives null.
     */
    private EmptyRequestScene checkAuthScene;

    @Override
    public void requestCheckUserAuthState(BaseCallback<LZCommonBusinessPtlbuf.ResponseUserAuthState> listener) {
        Observable<LZCommonBusinessPtlbuf.ResponseUserAuthState> observable = Observable.create(new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseUserAuthState>() {
            @Override
            public void subscribe(final ObservableEmitter<LZCommonBusinessPtlbuf.ResponseUserAuthState> emitter) throws Exception {
                cancelScene(checkAuthScene);
                checkAuthScene = new EmptyRequestScene();
                LizhiCore.getNetCore().addNetSceneEndListener(5141, new SceneEndListener(checkAuthScene, CheckUserAuthStateModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        LogUtils.debug("---CheckUserAuthStateModel errType="+errType+" errCode="+errCode+" errMsg=");
                        // A reply is read only when errType is 0 or 4 and errCode is below 246:
                        // errType 4 with errCode 0 passes, while errType 0 with errCode 246 goes
                        // straight to onError.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            // The cast assumes the scene that ends under op 5141 is an
                            // EmptyRequestScene.
                            LZCommonBusinessPtlbuf.ResponseUserAuthState checkResponse = ((EmptyRequestScene) scene).request.getUserAuthState();
                            // Even when the status passes, a missing response or one without rcode
                            // set is reported as an error.
                            if (checkResponse != null && checkResponse.hasRcode()) {
                                emitter.onNext(checkResponse);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Runs after every branch, so each request's listener is unregistered
                        // whatever the outcome.
                        LizhiCore.getNetCore().removeNetSceneEndListener(5141, this);
                    }
                });
                // Sending comes after registration, so a listener is already in place when this
                // scene ends.
                LizhiCore.getNetCore().send(checkAuthScene);
            }
        });
        subscribe(observable, listener);
    }
}
