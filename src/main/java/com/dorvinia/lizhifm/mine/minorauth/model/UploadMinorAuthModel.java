/*
 * Uploads a minor's auth image through an RxJava Observable. The userAuthImage argument is
 * captured and passed to a new UploadMinorAuthScene on each subscription, so subscribing again
 * sends the same image again. Before that, the previous scene is cancelled, and an end listener
 * for op 4628 is registered ahead of sending. Op 4628 matches what UploadMinorAuthResponse
 * reports. The listener emits the parsed reply or an error and then unregisters, and
 * BaseModel.subscribe routes the outcome to the BaseCallback.
 */
package com.dorvinia.lizhifm.mine.minorauth.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.common.base.mvp.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.mine.minorauth.component.MinorAuthComponent;
import com.dorvinia.lizhifm.mine.minorauth.response.UploadMinorAuthResponse;
import com.dorvinia.lizhifm.mine.minorauth.network.scene.UploadMinorAuthScene;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.UserAuthImage2;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

public class UploadMinorAuthModel extends BaseModel implements MinorAuthComponent.IModel {

    /**
     * Most recent upload scene; each new subscription cancels it before replacing it.
     */
    private UploadMinorAuthScene uploadScene;

    @Override
    public void requestUploadMinorAuth(final UserAuthImage2 userAuthImage, BaseCallback<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> listener) {
        Observable<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> observable = Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<LZLiveBusinessPtlbuf.ResponseUploadMinorAuth> emitter) throws Exception {
                cancelScene(uploadScene);
                uploadScene = new UploadMinorAuthScene(userAuthImage);
                LizhiCore.getNetCore().addNetSceneEndListener(4628, new SceneEndListener(uploadScene, UploadMinorAuthModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // errType 4 with errCode 10 goes on to read the reply; errType 1, or any
                        // errCode of 246 or more, emits onError without reading it.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            // The casts require the scene for op 4628 to be an
                            // UploadMinorAuthScene wrapping an UploadMinorAuthResponse.
                            LZLiveBusinessPtlbuf.ResponseUploadMinorAuth uploadResponse =
                                ((UploadMinorAuthResponse) ((UploadMinorAuthScene) scene).getReqResp()).getUploadResponse();
                            // A reply that is missing or has no rcode is turned into an error
                            // rather than delivered.
                            if (uploadResponse != null && uploadResponse.hasRcode()) {
                                emitter.onNext(uploadResponse);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }
                        } else {
                            emitter.onError(new Throwable());
                        }
                        // Executed on every outcome, so the listener for op 4628 is dropped after
                        // its single reply.
                        LizhiCore.getNetCore().removeNetSceneEndListener(4628, this);
                    }
                });
                LizhiCore.getNetCore().send(uploadScene);
            }
        });
        subscribe(observable, listener);
    }
}
