/*
 * Drives phone binding on top of the check-code flow inherited from GetCheckCodePresenter. For
 * bindType values other than 2, a verified code sends a BindPhoneNumberScene whose end is routed
 * through end() to handleBindPhoneScene. With bindType 2, the phone is first checked against the
 * third-party account, and codes go out only from that check's result. A verified code may then
 * submit a platform bind followed by a third-party login. waitingBind and pendingBindInfo carry
 * state from the bind check to the code check, and the listeners added in the constructor stay
 * until removeBinding runs.
 */
package com.dorvinia.lizhifm.activebusiness.login.presenter;

import android.content.Intent;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.BindPhoneNumberResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindCheckResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PhoneNoPlatformBindResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.BindPhoneNumberScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PhoneNoPlatformBindCheckScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PhoneNoPlatformBindScene;
import com.dorvinia.lizhifm.activebusiness.common.api.ActiveBusinessScenes;
import com.dorvinia.lizhifm.activebusiness.login.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.activebusiness.login.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.activebusiness.login.utils.LoginHelper;
import com.dorvinia.lizhifm.activities.fm.NavBarActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.response.PhoneNumStateResponse;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.network.scene.ITRequestPhoneNumStateScene;
import com.dorvinia.lizhifm.network.scene.LogoutScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class BindPhonePresenter extends GetCheckCodePresenter implements IGetCheckCodeComponent.IBindPhonePresenter {
    /**
     * The same view as the base class view, kept with its bind-specific type for the bind and
     * logout callbacks.
     */
    protected IGetCheckCodeComponent.IBindPhoneView view2;

    /**
     * Chooses the path in handleCheckSmsSuccess: 2 takes the third-party platform path, and any
     * other value binds the phone directly.
     */
    protected int bindType = -1;

    /**
     * Compared by identity in handleBindPhoneScene, so results from any other scene of the same
     * type are ignored.
     */
    protected BindPhoneNumberScene bindScene;

    /**
     * Kept so notifyProgressDismiss can cancel a logout still in flight.
     */
    private LogoutScene logOutScene;

    /**
     * Set only when the bind check finds a registered phone not yet bound to a platform. It tells
     * handleCheckSmsSuccess to submit the platform bind instead of the base handling.
     */
    private boolean waitingBind = false;

    /**
     * Platform data saved together with waitingBind. handlePlatformBindResult reads it, so it must
     * stay set until that method returns.
     */
    private PlatformBind pendingBindInfo;

    public BindPhonePresenter(IGetCheckCodeComponent.IBindPhoneView view, int bindType) {
        super(view);
        this.view2 = view;
        this.bindType = bindType;
        // Registers for the scene types 98 and 9 that end() dispatches on. These registrations are
        // undone only by removeBinding.
        LizhiCore.getNetCore().addNetSceneEndListener(98, this);
        LizhiCore.getNetCore().addNetSceneEndListener(9, this);
    }

    @Override
    public void removeBinding() {
        super.removeBinding();
        LizhiCore.getNetCore().removeNetSceneEndListener(98, this);
        LizhiCore.getNetCore().removeNetSceneEndListener(9, this);
    }

    /**
     * Besides the base handling, this cancels both the logout and bind scenes this class may have
     * sent.
     */
    @Override
    public void notifyProgressDismiss() {
        super.notifyProgressDismiss();
        LizhiCore.getNetCore().cancel(logOutScene);
        LizhiCore.getNetCore().cancel(bindScene);
    }

    @Override
    protected int getSceneType() {
        return 2;
    }

    /**
     * Base handling runs first. Then type 98 goes to handleBindPhoneScene, and type 9 ends the
     * request and reports logout success. A null scene or any other type adds nothing here.
     */
    @Override
    public void end(int type, int errorCode, String errorMsg, NetScene scene) {
        super.end(type, errorCode, errorMsg, scene);
        if (scene != null) {
            switch (scene.getType()) {
                case 98:
                    handleBindPhoneScene(type, errorCode, errorMsg, scene);
                    break;
                case 9:
                    view.onRequestFinished();
                    view2.logOutSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rcode 0 reports success and rcodes 1 to 3 reach the view unchanged. Any other rcode becomes
     * -100, so rcode 5 is reported as -100. A null response body leaves only onRequestFinished.
     */
    protected void handleBindPhoneScene(int type, int errorCode, String errorMsg, NetScene scene) {
        view.onRequestFinished();
        if (scene == bindScene) {
            // When the type is not 0 or 4, or the code is 246 or above, the view's default handling
            // runs first. The rcode is read afterwards either way.
            if (!((type == 0 || type == 4) && errorCode < 246)) {
                view.defaultEnd(type, errorCode, errorMsg, scene);
            }
            BindPhoneNumberResponse response = (BindPhoneNumberResponse) bindScene.request.getResponse();
            if (response.response != null) {
                switch (response.response.getRcode()) {
                    case 0:
                        view2.onBindPhoneSuccess();
                        break;
                    case 1:
                        view2.onBindPhoneError(1);
                        break;
                    case 2:
                        view2.onBindPhoneError(2);
                        break;
                    case 3:
                        view2.onBindPhoneError(3);
                        break;
                    default:
                        view2.onBindPhoneError(-100);
                        break;
                }
            }
        }
    }

    /**
     * In this flow rcode 0 lets the code go out, which is the reverse of FindPasswordPresenter,
     * where 0 reports an unregistered account. The result is read only for type 0 or 4 with
     * errorCode below 246. For example, type 4 with code 245 is read, while code 246 goes to
     * defaultEnd.
     */
    @Override
    protected void handlePhoneNumStateEnd(int type, int errorCode, String errorMsg, NetScene scene) {
        view.onRequestFinished();
        if (((type == 0 || type == 4) && errorCode < 246)) {
            PhoneNumStateResponse response = (PhoneNumStateResponse)
                    ((ITRequestPhoneNumStateScene) scene).sceneReqResp.getResponse();
            if (response.response != null) {
                if (response.response.hasPrompt()) {
                    view.showPrompt(response.response.getPrompt().getMsg());
                }
                switch (response.response.getRcode()) {
                    case 0:
                        // The key from the response is stored in LizhiSecret before the code scene
                        // below is created.
                        if (response.response.hasKey()) {
                            LizhiSecret.LiZhiSecretKey = response.response.getKey();
                        }
                        // Which code to send follows whichever of the base class's sms or voice
                        // state scenes ended. A state scene matching neither sends nothing.
                        if (scene == smsCodeScene) {
                            view.startRequest();
                            createSendSmsScene();
                        } else if (scene == voiceCodeScene) {
                            view.startRequest();
                            createSendVoiceScene();
                        }
                        break;
                    case 1:
                        view.showLoginDialog();
                        break;
                    case 2:
                        view.phoneStatusError(R.string.login_phone_format_error);
                        break;
                    case 3:
                        if (response.response.hasErrorMsg()) {
                            view.showPrompt(response.response.getErrorMsg());
                        }
                        view.onRequestFinished();
                        break;

                    default:
                        break;
                }

            }
        } else {
            view.defaultEnd(type, errorCode, errorMsg, scene);
        }
    }

    /**
     * 验证验证码成功后处理，调用bindscene
     */
    @Override
    protected void handleCheckSmsSuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode response) {
        // With bindType 2, a verified code submits the platform bind only when the last bind check
        // left waitingBind set, and otherwise falls back to the base handling.
        if (bindType == 2) {
            if (waitingBind) {
                sendPlatformBind(phoneNumber, checkCode, response.getToken(), pendingBindInfo);
            } else {
                super.handleCheckSmsSuccess(response);
            }
        } else {
            // Other bind types keep the token and send a BindPhoneNumberScene. Its result comes
            // back through end() into handleBindPhoneScene.
            token = response.getToken();
            bindScene = new BindPhoneNumberScene(phoneNumber, checkCode, token);
            LizhiCore.getNetCore().send(bindScene);
        }
    }

    /**
     * The logout result arrives through the type-9 branch of end(), which calls logOutSuccess.
     */
    @Override
    public void logOut() {
        logOutScene = new LogoutScene();
        view2.startRequest();
        LizhiCore.getNetCore().send(logOutScene);
    }

    /**
     * Stores the number for the later code scenes, then runs the platform bind check; no code is
     * sent until handleBindCheckResult decides. Null third-party data sends the check with no bind
     * info.
     */
    @Override
    public void checkAndSendSMSCode(String phoneNum, ThirdPlatformUserData thirdPlatformUserData) {
        this.phoneNumber = phoneNum;
        sendPlatformBindCheck("code_type_sms", phoneNum,
                thirdPlatformUserData == null ? null : thirdPlatformUserData.platformBind);
    }

    @Override
    public void checkAndSendVoiceCode(String phoneNum, ThirdPlatformUserData thirdPlatformUserData) {
        this.phoneNumber = phoneNum;
        sendPlatformBindCheck("code_type_voice", phoneNum,
                thirdPlatformUserData == null ? null : thirdPlatformUserData.platformBind);
    }

    /**
     * type is "code_type_sms" or "code_type_voice" and is carried through to sendCodeByType. The
     * request is tied to the activity's DESTROY event, and startRequest runs when subscription
     * begins.
     */
    private void sendPlatformBindCheck(final String type, final String phone, final PlatformBind info) {
        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindCheckScene");
        ActiveBusinessScenes.getInstance()
                .getPhoneNoPlatformBindCheck(phone, info)
                .bindActivityLifecycle(view, ActivityEvent.DESTROY)
                .send()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.startRequest();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck> result) {
                        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindCheckScene onSucceed");
                        PhoneNoPlatformBindCheckScene scene = (PhoneNoPlatformBindCheckScene) result.scene;
                        PhoneNoPlatformBindCheckResponse response =
                                (PhoneNoPlatformBindCheckResponse) scene.sceneReqResp.getResponse();
                        LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck checkRes = response.response;
                        handleBindCheckResult(checkRes, type, phone, info);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        // On failure the progress ends and no code is sent. waitingBind and
                        // pendingBindInfo keep whatever values they had before.
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * 处理手机号与第三方平台的绑定检查结果
     */
    private void handleBindCheckResult(LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBindCheck check, String type,
                                       final String phone, PlatformBind info) {
        LogUtils.debug("BindPhonePresenter handleCheckSuccess");
        // Resetting first drops state from an earlier check, so only the branch below that sets
        // both fields leaves a platform bind pending.
        waitingBind = false;
        pendingBindInfo = null;
        switch (check.getRcode()) {
            case 0:
            case 1:
                // For rcode 0 or 1, an error message ends the flow. Otherwise all three flags must
                // be present, or nothing further happens.
                if (check.hasErrorMsg()) {
                    view.showPrompt(check.getErrorMsg());
                    view.onRequestFinished();
                } else {
                    if (check.hasPlatformHasRegister() && check.hasPhoneHasRegister()
                            && check.hasPhoneHasBindPlatform()) {
                        LogUtils.debug(
                                "BindPhonePresenter handleCheckSuccess platformRegister=%s , phoneRegister=%s , " +
                                        "phoneBind=%s",
                                check.getPlatformHasRegister(), check.getPhoneHasRegister(),
                                check.getPhoneHasBindPlatform());
                        if (check.getPlatformHasRegister() == 1) {
                            // 第三方平台已经注册过
                            if (check.getPhoneHasRegister() == 1) {
                                // 手机号也注册过
                                view.showLoginDialog();
                                view.onRequestFinished();
                            } else {
                                // 手机号未注册
                                if (phone.startsWith("86-")) {
                                    // Only numbers with the "86-" prefix get a code here; a number
                                    // without it gets the outside-region prompt instead.
                                    sendCodeByType(type);
                                } else {
                                    view.showPrompt(view.getContext().getString(R.string.login_bind_not_support_outside));
                                    view.onRequestFinished();
                                }
                            }
                        } else {
                            // 第三方平台没有注册过
                            if (check.getPhoneHasRegister() == 1) {
                                // 手机号注册过
                                if (check.getPhoneHasBindPlatform() == 1) {
                                    // 手机号已绑定其他平台
                                    view.showPrompt(view.getContext().getString(R.string.login_has_bing_other_platform));
                                    view.onRequestFinished();
                                } else {
                                    // 验证码通过后再提交绑定
                                    waitingBind = true;
                                    pendingBindInfo = info;
                                    // The code sent here leaves both fields set, so once it is
                                    // verified, handleCheckSmsSuccess passes the token to
                                    // sendPlatformBind.
                                    sendCodeByType(type);
                                }
                            } else {
                                // 手机号没注册过
                                if (phone.startsWith("86-")) {
                                    sendCodeByType(type);
                                } else {
                                    view.showPrompt(view.getContext().getString(R.string.login_bind_not_support_outside));
                                    view.onRequestFinished();
                                }
                            }
                        }
                    }
                }
                break;
            // Rcode 2 shows the server text when present and ends the request.
            case 2:
                if (check.hasErrorMsg()) {
                    view.showPrompt(check.getErrorMsg());
                }
                view.onRequestFinished();
                break;
            default:
                break;
        }

    }

    /**
     * 用code和token提交第三方登录信息
     */
    private void sendPlatformBind(String phone, String code, String token, final PlatformBind bindInfo) {
        // doFinally ends the progress whether the bind succeeds or fails.
        LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindScene");
        ActiveBusinessScenes.getInstance().getPhoneNoPlatformBind(phone, code, token, bindInfo)
                .bindActivityLifecycle(view, ActivityEvent.DESTROY)
                .send()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.startRequest();
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                view.onRequestFinished();
            }
        }).subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind>>() {
            @Override
            public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind> result) {
                LogUtils.debug("BindPhonePresenter sendPhoneNoPlatformBindScene onSucceed");
                PhoneNoPlatformBindResponse response = (PhoneNoPlatformBindResponse) ((PhoneNoPlatformBindScene) result
                        .scene)
                        .sceneReqResp.getResponse();
                LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind bindRes = response.response;
                // The handler runs before the two fields are cleared because it reads
                // pendingBindInfo. Clearing first would leave its getPlatform() call with null.
                handlePlatformBindResult(bindRes);
                waitingBind = false;
                pendingBindInfo = null;
            }
        });
    }

    /**
     * 提交code & token之后的处理
     */
    private void handlePlatformBindResult(LZActiveBusinessPtlbuf.ResponsePhoneNoPlatformBind bindRes) {
        // Only rcode 0 acts. Any other rcode ends quietly, with the progress closed by doFinally
        // in sendPlatformBind.
        switch (bindRes.getRcode()) {
            case 0:
                // The platform is copied into a final local because pendingBindInfo is cleared
                // once this method returns, and the login callback may run later.
                final int logType = pendingBindInfo.getPlatform();
                LoginHelper.getInstance().loginWithThirdPlatform((BaseActivity) view.getContext(),
                        pendingBindInfo.getPlatform(), new LoginHelper.SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        view.showPrompt(view.getContext().getString(R.string.login_success_titile));
                        Intent intent = NavBarActivity.intentFor(view.getContext());
                        // CLEAR_TOP closes any activities above an existing NavBarActivity in the
                        // task rather than stacking a new one on top of them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view.getContext().startActivity(intent);
                        reportLoginSuccess(logType);
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than "code_type_voice", including null, sends an SMS code.
     */
    private void sendCodeByType(String type) {
        if ("code_type_voice".equals(type)) {
            createSendVoiceScene();
        } else {
            createSendSmsScene();
        }
    }

    /**
     * Maps the platform value to a stats value: 22→1, 24→2, 1→3, 0→4, 19→5, and anything else →-1.
     * For example, platform 24 is reported as 2 under tab 2.
     */
    private void reportLoginSuccess(int type) {
        int logtype = -1;
        switch (type) {
            case 22:
                logtype = 1;
                break;
            case 24:
                logtype = 2;
                break;
            case 1:
                logtype = 3;
                break;
            case 0:
                logtype = 4;
                break;
            case 19:
                logtype = 5;
                break;
            default:
                break;
        }
        StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS",
                StatsReporter.typeTabJson(2, logtype));
    }
}
