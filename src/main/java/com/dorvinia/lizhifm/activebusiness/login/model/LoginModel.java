/*
 * Wraps two login network requests as RxJava Observables, a phone-number state check and a sync,
 * and records a login entry for the current session. Each Observable does its work only when
 * subscribed. It cancels the scene left by the previous subscription, registers an end listener,
 * then sends a new scene. The listener turns the result into at most one item followed by
 * completion, or into an error, and then unregisters itself. saveLoginInfo reads session and user
 * storage to build the saved record.
 */
package com.dorvinia.lizhifm.activebusiness.login.model;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.login.component.ILoginComponent;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.common.network.response.SyncNetSceneResponse;
import com.dorvinia.lizhifm.common.scene.NetSceneSync;
import com.dorvinia.lizhifm.commonbusiness.login.models.storage.LoginRecordStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.AccountUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LoginModel extends BaseModel implements ILoginComponent.IModel {

    /**
     * Latest phone-state scene, shared across subscriptions so a new subscription can cancel the
     * one still in flight.
     */
    private ITRequestPhoneNumStateScene phoneNumStateScene;
    /**
     * Latest sync scene, kept so the next subscription can cancel it, as with phoneNumStateScene.
     */
    private NetSceneSync netSyncScene;

    @Override
    public Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(final String phoneNumber, final int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s type=%s", "LoginModel", phoneNumber, type);
        return Observable.create(new ObservableOnSubscribe<LZUserCommonPtlbuf.ResponsePhoneNumState>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserCommonPtlbuf.ResponsePhoneNumState> emitter) throws Exception {
                // Cancelling before the field is replaced means two subscriptions in a row leave
                // only the newest scene running.
                cancelScene(phoneNumStateScene);
                phoneNumStateScene =
                        new ITRequestPhoneNumStateScene(phoneNumber, type);
                // The listener is added before send so it is in place when this scene ends. It is
                // keyed by 26 and removed again at the end of end().
                LizhiCore.getNetCore().addNetSceneEndListener(26, new SceneEndListener(phoneNumStateScene, LoginModel.this) {

                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        // A success with no response body, or with a body lacking an rcode,
                        // completes with no item, so subscribers must handle completion without
                        // onNext.
                        if (isSuccess(errType, errCode, scene)) {
                            PhoneNumStateResponse response = (PhoneNumStateResponse)
                                    ((ITRequestPhoneNumStateScene) scene).sceneReqResp.getResponse();
                            LZUserCommonPtlbuf.ResponsePhoneNumState resp =
                                    response.response;
                            if (resp == null || !resp.hasRcode()) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        } else {
                            // Errors are emitted only while the subscriber is still attached. The
                            // Throwable has no message or cause, and errType and errCode are not
                            // passed on.
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        // Removing the listener here makes it one-shot; without this it would stay
                        // registered after the request ends.
                        LizhiCore.getNetCore().removeNetSceneEndListener(26, this);
                    }
                });
                LizhiCore.getNetCore().send(phoneNumStateScene);
            }
        });
    }

    /**
     * Same shape as requestPhoneNumState, but keyed by 128 and sending a NetSceneSync built from
     * type.
     */
    @Override
    public Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(final int type) {
        LogUtils.debug("%s sendItNetSync ", "LoginModel");
        return Observable.create(new ObservableOnSubscribe<LZUserSyncPtlbuf.ResponseNetSceneSync>() {
            @Override
            public void subscribe(final ObservableEmitter<LZUserSyncPtlbuf.ResponseNetSceneSync> emitter) throws Exception {
                cancelScene(netSyncScene);
                netSyncScene = new NetSceneSync(type);
                LizhiCore.getNetCore().addNetSceneEndListener(128, new SceneEndListener(netSyncScene, LoginModel.this) {
                    @Override
                    public void end(int errType, int errCode, String errMsg, NetScene scene) {
                        super.end(errType, errCode, errMsg, scene);
                        if (isSuccess(errType, errCode, scene)) {
                            SyncNetSceneResponse response = (SyncNetSceneResponse)
                                    ((NetSceneSync) scene).request.getResponse();
                            LZUserSyncPtlbuf.ResponseNetSceneSync resp = response.response;
                            // As with the phone-state request, a sync response without an rcode
                            // completes with no item.
                            if (resp == null || !resp.hasRcode()) {
                                emitter.onComplete();
                            } else {
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        } else {
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable());
                            }
                        }
                        LizhiCore.getNetCore().removeNetSceneEndListener(128, this);
                    }
                });
                LizhiCore.getNetCore().send(netSyncScene);
            }
        });
    }

    /**
     * Saves a login record only while a session exists, and otherwise does nothing. The type sets
     * loginAccountType first and the form of phone can then override it, so later checks win. For
     * example, type 24 with an empty phone gives 3, but type 22 with a phone that
     * AccountUtil.isPhoneNumber accepts gives 1.
     */
    @Override
    public void saveLoginInfo(String phone, int type) {
        SessionDBHelper dbHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
        if (dbHelper.hasSession()) {
            int loginAccountType = 0;
            String portraitFile = "";
            String userName = "";
            if (type == 24) {
                loginAccountType = 3;
            }
            if (type == 22) {
                loginAccountType = 2;
            }
            if (type == 1) {
                loginAccountType = 4;
            }
            // The email check runs before the phone check, so if both matched, the phone result 1
            // would replace the email result 5.
            if (!StringUtils.isNullOrEmpty(phone)) {
                if (AccountUtil.isEmail(phone)) {
                    loginAccountType = 5;
                }
                if (AccountUtil.isPhoneNumber(phone)) {
                    loginAccountType = 1;
                }
            }

            // Name and portrait stay empty strings when the stored user, its portrait or the
            // original image is missing, and the record is still saved.
            UserPlus userPlus = LizhiCore.getAccountStorage().getUserPlusStorage().getUserPlus(dbHelper.getSessionUid());
            if (userPlus != null && userPlus.user != null) {
                userName = userPlus.user.name;
                if (userPlus.user.portrait != null && userPlus.user.portrait.original != null) {
                    portraitFile = userPlus.user.portrait.original.file;
                }
            }

            // The phone argument is stored as given, even when it held an email address.
            LoginRecordStorage.saveLoginRecord(
                    AppContext.getContext(),
                    loginAccountType,
                    portraitFile,
                    userName,
                    phone);
        }
    }

}
