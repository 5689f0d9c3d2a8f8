/*
 * Provides the phone-number state check for the rebind flow as an RxJava Observable, in the same
 * pattern as LoginModel's request. Subscribing cancels any previous scene held in the shared
 * field, registers an end listener under key 26 and sends a new scene. The listener emits the
 * response and completes, or completes with no item when the body or its rcode is absent, or
 * errors if the subscriber is still attached, and then it unregisters itself.
 */
package com.dorvinia.lizhifm.activebusiness.login.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.login.component.IRebindPhoneComponent;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RebindPhoneModel extends BaseModel implements IRebindPhoneComponent
        .IModel {
    /**
     * Only one request is tracked. A new subscription cancels the scene of the previous one before
     * replacing it.
     */
    private ITRequestPhoneNumStateScene phoneNumStateScene;

    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(final String phoneNumber, final int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", "RebindPhoneModel", phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                cancelScene(phoneNumStateScene);
                phoneNumStateScene =
                        new ITRequestPhoneNumStateScene(phoneNumber, type);
                // Registered before send so the end callback is not missed, and removed at the end
                // of end() so it acts once.
                LizhiCore.getNetCore().addNetSceneEndListener(26, new SceneEndListener(phoneNumStateScene, RebindPhoneModel.this) {

                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (isSuccess(errType, errCode, scene)) {
                            PhoneNumStateResponse response = (PhoneNumStateResponse)
                                    ((ITRequestPhoneNumStateScene) scene).sceneReqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState resp =
                                    response.response;
                            // Completing with no item here means the caller gets neither a value
                            // nor an error.
                            if (resp == null || !resp.hasRcode()) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        } else {
                            // Failure emits a Throwable with no message, and emits nothing at all
                            // once the subscriber has disposed.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        LizhiCore.getNetCore().removeNetSceneEndListener(26, this);
                    }
                });
                LizhiCore.getNetCore().send(phoneNumStateScene);
            }
        });
    }

}
