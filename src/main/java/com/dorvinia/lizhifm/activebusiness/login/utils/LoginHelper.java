/*
 * Runs a login attempt and reports its outcome to a caller-supplied ILoginCallback, showing and
 * hiding a progress dialog on the caller's activity along the way. Phone logins first ask the
 * server for the number's registration state and only then send the login scene. Email logins and
 * third-party platform logins send the login scene directly. A successful response starts a
 * user-info sync, and a key stored in the session before login decides whether success is reported
 * at once or after that sync. All state lives on one shared singleton, so each new login call
 * overwrites the activity, callback and third-party data of the previous one.
 */
package com.dorvinia.lizhifm.activebusiness.login.utils;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.login.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.activebusiness.login.listeners.ILoginCallback;
import com.dorvinia.lizhifm.activebusiness.login.model.LoginModel;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.ClientInfoUtil;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponseLogin;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponsePhoneNumState;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf.ResponseNetSceneSync;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.util.AccountUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;

/**
 * 写好登录 暴出去的方法都不支持多次并发调用
 * 
 * 登录流程
 * 1. 通过账号判断是否已注册
 * 2. 如果已注册，登录 否则 提示账号未注册
 * 3. 登录过程中提示函数调用
 * 4. 登录成功之后做登录之后的操作
 */
public class LoginHelper {

    /**
     * Every method here only writes a debug log, so subclasses override just the outcomes they
     * need. Because the class is abstract, it must be subclassed even when nothing is overridden.
     */
    public abstract static class SimpleCallback implements ILoginCallback {

        @Override
        public void onSuccess() {
            LogUtils.debug("LoginHelper SimpleCallback onSuccess");
        }

        @Override
        public void onAccountNotRegister() {
            LogUtils.debug("LoginHelper SimpleCallback onAccountNotRegister");
        }

        @Override
        public void onPhoneInvalidate() {
            LogUtils.debug("LoginHelper SimpleCallback onPhoneInvalidate");
        }

        @Override
        public void onPasswordError() {
            LogUtils.debug("LoginHelper SimpleCallback onPasswordError");
        }

        @Override
        public void onForbit() {
            LogUtils.debug("LoginHelper SimpleCallback onForbit");
        }

        @Override
        public void onUpdate(Update update) {
            LogUtils.debug("LoginHelper SimpleCallback onUpdate");
        }

        @Override
        public void onSceneError(BaseSceneWrapper.SceneException sceneException) {
            LogUtils.debug("LoginHelper SimpleCallback onSceneError");
        }

        @Override
        public void onPhoneOrPasswordErrorByManyTimes() {
            LogUtils.debug("LoginHelper SimpleCallback onPhoneOrPasswordErrorByManyTimes");
        }

        @Override
        public void onBindPhone() {
            LogUtils.debug("LoginHelper SimpleCallback onBindPhone");
        }

        @Override
        public void onPrompt() {
            LogUtils.debug("LoginHelper SimpleCallback onPrompt");
        }

        @Override
        public void onThirdPlatformNotRegister() {
            LogUtils.debug("LoginHelper SimpleCallback onThirdPlatformNotRegister");
        }
    }


    /**
     * Eagerly created singleton. The fields below are shared by every caller, which is why the
     * public login methods cannot run concurrently.
     */
    private static LoginHelper instance = new LoginHelper();
    /**
     * Soft references can be cleared under memory pressure. Every use calls get() and checks for
     * null, and when the referent is gone the dialog update or callback is silently skipped.
     */
    private SoftReference<BaseActivity> activityRef;
    private SoftReference<ILoginCallback> callbackRef;
    /**
     * Assigned in handleLoginResponse just after the sync request is started, and read when the
     * sync succeeds. True means the success steps are deferred until the sync finishes.
     */
    private boolean isFirstLogin;
    private LoginModel loginModel = new LoginModel();
    // 第三方信息
    private ThirdPlatformUserData thirdPlatformUser;

    /**
     * The private constructor forces all access through getInstance.
     */
    private LoginHelper() {}

    public static LoginHelper getInstance() {
        return instance;
    }

    /**
     * 手机号密码 登录
     *
     * @param activity
     * @param phoneOrOther
     *            可以是手机或者邮箱
     * @param password
     * @param listener
     */
    public void login(BaseActivity activity, String phoneOrOther, String password, ILoginCallback listener) {
        // Clearing thirdPlatformUser makes a successful login save the typed account and loginType
        // rather than data left over from an earlier third-party attempt. Input that isFmail
        // rejects, not only phone numbers, takes the registration pre-check path.
        activityRef = new SoftReference<>(activity);
        callbackRef = new SoftReference<>(listener);
        thirdPlatformUser = null;
        if (!AccountUtil.isEmail(phoneOrOther)) {
            // 如果是手机号码 先判断一下手机号码是否注册
            checkPhoneNumState(phoneOrOther, password);
        } else {
            // An email login sends the password digest with account channel 0. If digesting
            // throws, the exception is only logged: no dialog has been shown and no callback
            // fires.
            try {
                // 如果是邮箱地址 不需要预先检查注册情况 直接登录
                sendLoginScene(phoneOrOther, DigestUtils.digestString(password), null, 0,
                        null);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     * 第三方登录
     *
     * @param activity
     * @param listener
     */
    public void loginWithThirdPlatform(BaseActivity activity, int platformType, ILoginCallback listener) {
        // Unlike login, this does not clear thirdPlatformUser first. When getPlatform returns
        // null, nothing is sent and no callback fires, but the new activity and callback
        // references are already stored.
        activityRef = new SoftReference<>(activity);
        callbackRef = new SoftReference<>(listener);

        ThirdPlatform thirdPlatform = ShareManager.getInstance().getPlatform(platformType);
        if (thirdPlatform != null) {
            // 第三方登录 保存第三方用户信息
            ThirdPlatformUserData platformUserData = toUserData(thirdPlatform);
            thirdPlatformUser = platformUserData;

            // The platform id is passed as the account channel, while the platform's user id and
            // token fill the account and password slots of the login request.
            int accountType = thirdPlatform.getId();
            sendLoginScene(thirdPlatform.getUserId(), thirdPlatform.getToken(), null, accountType,
                    new PlatformBind(thirdPlatform.getBindPlatform().getPlatformType()));
        }

    }

    /**
     * Copies the platform's user profile so it can be saved after login. The Boolean gender maps
     * to three values: null gives GENDER_NONE, true gives GENDER_MALE and false gives
     * GENDER_FEMALE.
     */
    private ThirdPlatformUserData toUserData(ThirdPlatform thirdPlatform) {
        ThirdPlatformUserData data = new ThirdPlatformUserData();
        data.userId = thirdPlatform.getUserId();
        data.platformId = thirdPlatform.getId();
        data.platformName = thirdPlatform.getName();
        data.userName = thirdPlatform.getUsername();
        data.userIcon = thirdPlatform.getUserIcon();
        data.gender = thirdPlatform.getUserGender() == null ? ThirdPlatformUserData.Gender.GENDER_NONE
                : thirdPlatform.getUserGender() ? ThirdPlatformUserData.Gender.GENDER_MALE
                : ThirdPlatformUserData.Gender.GENDER_FEMALE;
        data.platformBind = new PlatformBind(thirdPlatform.getBindPlatform().getPlatformType());
        return data;
    }

    /**
     * The state request runs on the IO scheduler and its result is handled on the Android main
     * thread. Progress is shown on subscribe and dismissed on error. On success, every branch
     * closes the dialog except rcode 1, which leaves it up while sendLoginScene takes over.
     */
    private void checkPhoneNumState(String phoneOrOther, String password) {
        LogUtils.debug("LoginHelper send requestPhoneNumStateScene");

        loginModel.requestPhoneNumState(phoneOrOther, 6)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgress();
                    }
                })
                .subscribe(new BaseObserver<ResponsePhoneNumState>(loginModel) {
                    @Override
                    public void onSuccess(ResponsePhoneNumState responsePhoneNumState) {
                        // The prompt is shown and onPrompt fires whatever the rcode is, so a
                        // caller can receive onPrompt followed by another outcome for the same
                        // attempt.
                        if (responsePhoneNumState.hasPrompt()) {
                            PromptUtil.getInstance().showPrompt(responsePhoneNumState.getPrompt());
                            if (callbackRef.get() != null) {
                                callbackRef.get().onPrompt();
                            }
                        }
                        if (responsePhoneNumState.hasRcode()) {
                            LogUtils.debug("LoginHelper requestPhoneNumState onSuccess rcode=%s",
                                    responsePhoneNumState.getRcode());
                            // 检查到返回码 根据返回码决定要不要发送登录
                            switch (responsePhoneNumState.getRcode()) {
                                // rcode 0 copies any returned key into the global
                                // LizhiSecret.LiZhiSecretKey and reports onAccountNotRegister.
                                case 0:
                                    if (responsePhoneNumState.hasKey()) {
                                        LizhiSecret.LiZhiSecretKey = responsePhoneNumState.getKey();
                                    }
                                    dismissProgress();
                                    if (callbackRef.get() != null) {
                                        callbackRef.get().onAccountNotRegister();
                                    }
                                    break;
                                // rcode 1 means the number can log in. The password digest is sent
                                // with account channel 19, and the progress dialog stays open.
                                case 1:
                                    // 对用户输入的密码做签名 然后发送登陆
                                    try {
                                        sendLoginScene(phoneOrOther, DigestUtils.digestString(password), null,
                                                19, null);
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                    break;
                                case 2:
                                    dismissProgress();
                                    if (callbackRef.get() != null) {
                                        callbackRef.get().onPhoneInvalidate();
                                    }
                                    break;
                                // rcode 3, any unknown rcode, and a response with no rcode all
                                // close the dialog without invoking any callback.
                                case 3:
                                    dismissProgress();
                                    break;
                                default:
                                    dismissProgress();
                                    break;
                            }
                        } else {
                            dismissProgress();
                        }
                    }
                });
    }

    /**
     * Builds the login request through InviteRequestManager from the given credentials plus the
     * fixed values 3 and 1. Progress is shown on subscribe, and the result goes to
     * createLoginSceneCallback. No schedulers are applied here, unlike the LoginModel requests.
     */
    private void sendLoginScene(String account, String password, byte[] avatar, int accountChannel,
            PlatformBind bindPlatform) {
        LogUtils.debug("LoginHelper sendLoginScene");
        InviteRequestManager.getInstance()
                .requestLogin(account, password, avatar, accountChannel, bindPlatform, 3,
                        1)
                .send()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }

                })
                .subscribe(createLoginSceneCallback(account, accountChannel));
    }

    /**
     * On success the dialog is closed before handleLoginResponse runs, and the sync it starts
     * shows the dialog again. On failure, super.onFailed runs first, then the dialog closes,
     * onSceneError is forwarded and the error is reported to Bugsnag with the client info.
     */
    private SceneObserver<SceneResult<ResponseLogin>> createLoginSceneCallback(final String account,
            final int accountChannel) {
        return new SceneObserver<SceneResult<ResponseLogin>>() {
            @Override
            public void onSucceed(SceneResult<ResponseLogin> result) {
                dismissProgress();
                // result.scene is assumed to be a LoginScene. Any other scene type would throw
                // ClassCastException here.
                handleLoginResponse(result.getData(), (LoginScene) result.scene);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                LogUtils.debug("LoginHelper sendLoginScene onFailed err=%s", sceneException.errMsg);
                super.onFailed(sceneException);
                dismissProgress();
                if (callbackRef.get() != null) {
                    callbackRef.get().onSceneError(sceneException);
                }

                // The RuntimeException only carries the scene message together with a stack trace
                // captured at this point for the Bugsnag report.
                RuntimeException re = new RuntimeException(sceneException.getMessage());
                com.bugsnag.android.Bugsnag.notify("login issue" + ClientInfoUtil.getClientInfo(), re.getMessage(),
                        re.getStackTrace(), null);
            }
        };
    }

    /**
     * A response without an rcode is ignored entirely, so no callback fires and no event is
     * counted. Otherwise, a nonzero rcode is reported to Bugsnag, any prompt is shown and counted
     * as a failure event with tab 1, and then the switch picks the callback.
     */
    private void handleLoginResponse(final ResponseLogin response, LoginScene loginScene) {
        if (response.hasRcode()) {
            LogUtils.debug("LoginHelper sendLoginScene onSucceed rcode=%s", response.getRcode());
            if (response.getRcode() != 0) {
                // This exception has no message; it only provides a stack trace for the report.
                RuntimeException re = new RuntimeException();
                com.bugsnag.android.Bugsnag.notify("login issue" + ClientInfoUtil.getClientInfo(), re.getMessage(),
                        re.getStackTrace(), null);
            }

            if (response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt());
                if (callbackRef.get() != null) {
                    callbackRef.get().onPrompt();
                }

                StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE",
                        StatsReporter.tabJson(1));
            }
            switch (response.getRcode()) {
                // On rcode 0, the bind-phone flag is stored under session key 2004 and the sync is
                // started before session key 13 is checked, so the sync is in flight whichever
                // path follows.
                case 0:
                    SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
                    if (response.hasHasBindPhone()) {
                        sessionDBHelper.setValue(2004, response.getHasBindPhone());
                    }
                    LogUtils.debug("LoginHelper sendLoginScene rcode=0 hasHasBindPhone=%s", response.getHasBindPhone());
                    // 登录成功 也需要把 本地账号信息同步好
                    sendSyncUserInfo(response, loginScene);

                    // Without a session, neither branch runs and isFirstLogin keeps its earlier
                    // value. In that case success is reported only if the flag is already true
                    // when the sync returns.
                    if (sessionDBHelper.hasSession()) {
                        // A null or empty value under key 13 marks a first login, and the success
                        // steps move to the sync's onSuccess. Otherwise they run here in this
                        // order: callback, save login info, then the notifiLoginOk notification.
                        // The deferred path posts the notification first.
                        String key = (String) sessionDBHelper.getValue(13);
                        // 登录前没有保存密钥视为首次登录 等同步完成后再处理登录成功
                        if (StringUtils.isNullOrEmpty(key)) {
                            LogUtils.debug("LoginHelper handleLoginSucceed oldkey is null");
                            isFirstLogin = true;
                        } else {
                            LogUtils.debug("LoginHelper handleLoginSucceed oldkey is not null");
                            isFirstLogin = false;
                            // 登录成功 & 不是首次登录 发送一封保存登录信息的请求

                            onLoginSuccess(response.getHasBindPhone());

                            // A non-null thirdPlatformUser means this attempt came through
                            // loginWithThirdPlatform, so the platform user id and platform id are
                            // saved. Otherwise the scene account and the request's loginType are
                            // saved.
                            if (thirdPlatformUser != null) {
                                // 第三方登录 保存第三方登录信息
                                loginModel.saveLoginInfo(thirdPlatformUser.userId, thirdPlatformUser.platformId);
                            } else {
                                loginModel.saveLoginInfo(loginScene.account,
                                        ((LoginRequest) loginScene.getReqResp().getRequest()).loginType);
                            }
                            LizhiCore.getNotificationManager().postNotification("notifiLoginOk");
                        }
                    }
                    break;
                // rcode 4 reports onAccountNotRegister for email accounts. For any other account,
                // including phone numbers, it stores the response key globally, reports
                // onThirdPlatformNotRegister and drops the cached third-party data.
                case 4:
                    if (AccountUtil.isEmail(loginScene.account)) {
                        if (callbackRef.get() != null) {
                            callbackRef.get().onAccountNotRegister();
                        }
                    } else {
                        LizhiSecret.LiZhiSecretKey = response.getKey();
                        // 第三方账号未注册
                        if (callbackRef.get() != null) {
                            callbackRef.get().onThirdPlatformNotRegister();
                        }
                        thirdPlatformUser = null;
                    }
                    break;
                case 2:
                    if (callbackRef.get() != null) {
                        callbackRef.get().onForbit();
                    }
                    break;
                case 3:
                    // Converts the protobuf update info into an Update before passing it to
                    // onUpdate.
                    Update update = new Update();
                    update.copyWithProtoBufRadio(response.getUpdate());
                    if (callbackRef.get() != null) {
                        callbackRef.get().onUpdate(update);
                    }
                    break;
                // rcode 1 reports a password error and counts a failure event with tab 2.
                case 1:
                    if (callbackRef.get() != null) {
                        callbackRef.get().onPasswordError();
                    }
                    StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE",
                            StatsReporter.tabJson(2));
                    break;
                // onPhoneOrPasswordErrorByManyTimes fires only when both the error string and the
                // error sub-string are present, but the failure event is counted in either case.
                case 6:
                    if (response.hasErrorString()) {
                        if (response.hasErrorSubString()) {
                            if (callbackRef.get() != null) {
                                callbackRef.get().onPhoneOrPasswordErrorByManyTimes();
                            }
                        }
                    }
                    StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE",
                            StatsReporter.tabJson(2));
                    break;
                // Other rcodes produce no callback beyond the optional prompt.
                default:
                    break;
            }
        }
    }

    /**
     * The sync request runs on IO and is observed on the main thread. doFinally closes the dialog
     * after success, error or disposal. Only onSuccess with isFirstLogin true performs the
     * deferred steps, so a failed sync on a first login never reports success to the callback.
     */
    private void sendSyncUserInfo(final ResponseLogin loginResponse, final LoginScene loginScene) {
        LogUtils.debug("LoginHelper sendSyncUserInfo");
        loginModel.sendItNetSync(2).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissProgress();
                    }
                })
                .subscribe(new BaseObserver<ResponseNetSceneSync>(loginModel) {
                    @Override
                    public void onSuccess(ResponseNetSceneSync responseNetSceneSync) {
                        LogUtils.debug("LoginHelper sendSyncUserInfo onSuccess mIsFirstLogin=%s", isFirstLogin);

                        if (isFirstLogin) {
                            LizhiCore.getNotificationManager().postNotification("notifiLoginOk");
                            // Sync 之后发送登录成功之后的操作
                            onLoginSuccess(loginResponse.getHasBindPhone());

                            if (thirdPlatformUser != null) {
                                loginModel.saveLoginInfo(thirdPlatformUser.userId, thirdPlatformUser.platformId);
                            } else {
                                // 账号登录
                                loginModel.saveLoginInfo(loginScene.account,
                                        ((LoginRequest) loginScene.getReqResp().getRequest()).loginType);
                            }

                            // Resetting the flag keeps a later sync from repeating the
                            // notification, callback and save.
                            isFirstLogin = false;
                        }
                    }
                });
    }

    /**
     * A false flag routes to onBindPhone instead of onSuccess, so only a response with
     * hasBindPhone true yields onSuccess. An unset protobuf bool reads as false, so a missing flag
     * also takes the onBindPhone path.
     */
    private void onLoginSuccess(boolean isBindPhone) {
        // bind phone
        LogUtils.debug("LoginHelper loginSuccess isBindPhone=%s callBack null %s", isBindPhone,
                callbackRef.get() == null);
        if (!isBindPhone) {
            if (callbackRef.get() != null) {
                callbackRef.get().onBindPhone();
            }
        } else {
            if (callbackRef.get() != null) {
                callbackRef.get().onSuccess();
            }
        }
    }

    /**
     * Both progress helpers do nothing before any login call has set activityRef, or once the
     * activity has been reclaimed.
     */
    private void showProgress() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().showProgressDialog("", true, null);
        }
    }


    private void dismissProgress() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().dismissProgressDialog();
        }
    }
}
