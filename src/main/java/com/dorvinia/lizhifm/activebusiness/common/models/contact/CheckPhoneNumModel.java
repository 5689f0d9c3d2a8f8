/*
 * Wraps six phone-verification and account requests as RxJava Observables for the check-phone
 * contract: sending and checking an SMS code, sending a voice code, querying phone-number state,
 * binding a phone number, and sync. Each method returns a cold Observable, so nothing is sent
 * until subscription. On subscribe, the previous request of the same kind goes to cancelScene, a
 * new scene is built, an end listener is registered on the shared net core under a per-request
 * code, and the scene is sent. For the first five methods, the listener emits the response when it
 * carries an rcode, otherwise completes or errors, and then unregisters itself. The scene fields
 * are shared by all subscriptions on one model instance.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.contact;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.BindPhoneNumberResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.BindPhoneNumberScene;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.SendSmsCodeResult;
import com.dorvinia.lizhifm.network.response.SendVoiceCodeResult;
import com.dorvinia.lizhifm.network.response.CheckSmsCodeResult;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.network.scene.ITRequestSendSMSCodeScene;
import com.dorvinia.lizhifm.network.scene.SendVoiceVerifyCodeScene;
import com.dorvinia.lizhifm.network.scene.CheckSMSCodeScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import javax.annotation.Nullable;

public class CheckPhoneNumModel extends BaseModel implements CheckPhoneNumConstract.IModel {


    private final String tag = "CheckPhoneNumModel";

    /**
     * Latest send-SMS-code request, kept so that a later subscription can hand it to cancelScene
     * before starting a new one. The other scene fields follow the same rule for their own request
     * kinds.
     */
    private ITRequestSendSMSCodeScene sendSmsCodeScene;

    private CheckSMSCodeScene checkSmsCodeScene;

    private SendVoiceVerifyCodeScene voiceVerifyScene;

    private ITRequestPhoneNumStateScene phoneNumStateScene;

    private BindPhoneNumberScene bindPhoneScene;

    /**
     * Latest sync request, overwritten by sendItNetSync on each subscription.
     */
    private NetSceneSync syncScene;

    /**
     * Subscribing sends an SMS code request for phoneNumber and delivers at most one
     * ResponseSendSMSCode. type is passed to the scene unchanged.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseSendSMSCode> sendSmsCode(final String phoneNumber, final int type) {
        LogUtils.debug("%s sendSmsCode phoneNumber=%s type=%s", tag, phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseSendSMSCode>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponseSendSMSCode> emitter) throws Exception {
                // This runs inside subscribe, so a second subscription passes the first
                // subscription's scene to cancelScene before the field is overwritten.
                cancelScene(sendSmsCodeScene);
                sendSmsCodeScene = new ITRequestSendSMSCodeScene(phoneNumber, type);
                // The listener is registered under code 27 before send, and the same code must be
                // used when it is removed below.
                LizhiCore.getNetCore().addNetSceneEndListener(27, new SceneEndListener(sendSmsCodeScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        // Lets the SceneEndListener base, built with this scene and this model,
                        // handle the end before the result is inspected.
                        super.end(errType, errCode, errMsg, scene);

                        // isSuccess decides from errType, errCode and the scene. Only after it
                        // passes is the scene cast and its response read.
                        if (isSuccess(errType, errCode, scene)) {
                            ITRequestSendSMSCodeScene requestScene = (ITRequestSendSMSCodeScene) scene;
                            SendSmsCodeResult sendSmsCodeResult = (SendSmsCodeResult) requestScene.sceneReqResp.getResponse();
                            LZUserCommonPtlbuf.ResponseSendSMSCode response = sendSmsCodeResult.response;
                            // A null response, or one without rcode, produces completion with no
                            // item. A plain subscriber then sees only onComplete, while an
                            // operator that expects one value, such as firstOrError, turns the
                            // empty stream into an error.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            // The error is a bare Throwable that carries no errType, errCode or
                            // errMsg. The disposed check matters because RxJava sends onError from
                            // a disposed emitter to RxJavaPlugins, which by default reports it as
                            // undeliverable.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        // Unregistering after both the success and the failure path keeps
                        // listeners from piling up under code 27 across repeated subscriptions.
                        LizhiCore.getNetCore().removeNetSceneEndListener(27, this);
                    }
                });
                // send comes last, so the listener is already in place whenever the scene ends.
                LizhiCore.getNetCore().send(sendSmsCodeScene);
            }
        });
    }

    /**
     * Verifies smsCode for phoneNumber and emits at most one ResponseCheckSMSCode. getToken is
     * forwarded to the scene unchanged.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseCheckSMSCode> checkSmsCode(final String phoneNumber, final String smsCode, final boolean getToken) {
        // The SMS code is replaced by asterisks in the log line, but the phone number is logged as
        // is.
        LogUtils.debug("%s checkSmsCode phoneNumber=%s smscode=%s getToken=%s ", tag, phoneNumber, "***", getToken);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseCheckSMSCode>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponseCheckSMSCode> emitter) throws Exception {
                cancelScene(checkSmsCodeScene);
                checkSmsCodeScene = new CheckSMSCodeScene(phoneNumber, smsCode, getToken);
                // Same register, send, emit and unregister flow as sendSmsCode, under code 28.
                LizhiCore.getNetCore().addNetSceneEndListener(28, new SceneEndListener(checkSmsCodeScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);

                        if (isSuccess(errType, errCode, scene)) {
                            CheckSMSCodeScene requestScene = (CheckSMSCodeScene) scene;
                            CheckSmsCodeResult checkSmsCodeResult = (CheckSmsCodeResult) requestScene.sceneReqResp.getResponse();
                            LZUserCommonPtlbuf.ResponseCheckSMSCode response = checkSmsCodeResult.response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        LizhiCore.getNetCore().removeNetSceneEndListener(28, this);
                    }
                });
                LizhiCore.getNetCore().send(checkSmsCodeScene);
            }
        });
    }

    /**
     * Requests a voice verification code for phoneNumber. A success with an rcode emits one
     * ResponseSendVoiceVerifyCode; otherwise the stream completes empty or errors, as in
     * sendSmsCode.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> sendVoiceVerifyCode(final String phoneNumber) {
        LogUtils.debug("%s sendVoiceVerifyCode  phoneNumber=%s ", tag, phoneNumber);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> emitter) throws Exception {
                cancelScene(voiceVerifyScene);
                voiceVerifyScene = new SendVoiceVerifyCodeScene(phoneNumber);
                LizhiCore.getNetCore().addNetSceneEndListener(29, new SceneEndListener(voiceVerifyScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);

                        if (isSuccess(errType, errCode, scene)) {
                            SendVoiceVerifyCodeScene requestScene = (SendVoiceVerifyCodeScene) scene;
                            SendVoiceCodeResult response = (SendVoiceCodeResult) requestScene.sceneReqResp.getResponse();
                            // Here the wrapper is named response and the protobuf message
                            // sendVoiceCodeResult, the reverse of the naming in the other methods.
                            LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode sendVoiceCodeResult = response.response;
                            if (sendVoiceCodeResult != null && sendVoiceCodeResult.hasRcode()) {
                                emitter.onNext(sendVoiceCodeResult);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        LizhiCore.getNetCore().removeNetSceneEndListener(29, this);
                    }
                });
                LizhiCore.getNetCore().send(voiceVerifyScene);
            }
        });

    }

    /**
     * Queries the state of phoneNumber for the given type under listener code 26, with the same
     * emit, complete and error rules.
     */
    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(final String phoneNumber, final int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", tag, phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                cancelScene(phoneNumStateScene);
                phoneNumStateScene = new ITRequestPhoneNumStateScene(phoneNumber, type);
                LizhiCore.getNetCore().addNetSceneEndListener(26, new SceneEndListener(phoneNumStateScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);

                        if (isSuccess(errType, errCode, scene)) {
                            ITRequestPhoneNumStateScene requestScene = (ITRequestPhoneNumStateScene) scene;
                            PhoneNumStateResponse phoneNumStateResult = (PhoneNumStateResponse) requestScene.sceneReqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState response = phoneNumStateResult.response;
                            // As in the other methods, a missing rcode gives an empty completion
                            // rather than an error.
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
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

    /**
     * Binds phoneNumber using the SMS code and token. oldPhoneNumber may be null and is passed to
     * the scene as is, along with verifyDevice and deviceToken.
     */
    @Override
    public Observable<LZUserPtlbuf.ResponseBindPhoneNumber> bindPhoneNumber(final String phoneNumber, final String smsCode, final String token, @Nullable final String oldPhoneNumber, final int verifyDevice, final String deviceToken) {
        // smsCode and token are masked in the log, and deviceToken is left out of it.
        LogUtils.debug("%s bindPhoneNumber phoneNumber=%s smscode=%s token=%s oldPhoneNumber=%s verifyDevice=%s", tag, phoneNumber, "***", "***", oldPhoneNumber, verifyDevice);
        return Observable.create(new ObservableOnSubscribe<LZUserPtlbuf.ResponseBindPhoneNumber>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserPtlbuf.ResponseBindPhoneNumber> emitter) throws Exception {
                cancelScene(bindPhoneScene);
                bindPhoneScene = new BindPhoneNumberScene(phoneNumber, smsCode, token, oldPhoneNumber, verifyDevice, deviceToken);
                LizhiCore.getNetCore().addNetSceneEndListener(98, new SceneEndListener(bindPhoneScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);

                        if (isSuccess(errType, errCode, scene)) {
                            BindPhoneNumberScene requestScene = (BindPhoneNumberScene) scene;
                            // This scene exposes its request/response pair as request, not as
                            // sceneReqResp like the other scenes.
                            BindPhoneNumberResponse bindPhoneNumberResponse = (BindPhoneNumberResponse) requestScene.request.getResponse();
                            LZUserPtlbuf.ResponseBindPhoneNumber response = bindPhoneNumberResponse.response;
                            if (response != null && response.hasRcode()) {
                                emitter.onNext(response);
                                emitter.onComplete();
                            } else {
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        // Code 98 must match the one used when the listener was added.
                        LizhiCore.getNetCore().removeNetSceneEndListener(98, this);
                    }
                });
                LizhiCore.getNetCore().send(bindPhoneScene);
            }
        });
    }

    /**
     * Sends a sync request of syncType under listener code 128.
     */
    @Override
    public Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(final int syncType) {
        LogUtils.debug("%s sendItNetSync ", tag);
        return Observable.create(new ObservableOnSubscribe<LZUserSyncPtlbuf.ResponseNetSceneSync>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserSyncPtlbuf.ResponseNetSceneSync> emitter) throws Exception {
                cancelScene(syncScene);
                syncScene = new NetSceneSync(syncType);
                // This listener only runs the base handler and unregisters itself. It passes
                // nothing to the emitter, so this code gives the Observable no item, completion or
                // error.
                LizhiCore.getNetCore().addNetSceneEndListener(128, new SceneEndListener(syncScene, CheckPhoneNumModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        LizhiCore.getNetCore().removeNetSceneEndListener(128, this);
                    }
                });
                LizhiCore.getNetCore().send(syncScene);
            }
        });
    }


}
