/*
 * Logs a user in by phone and password, email and password, or a third-party platform account, and
 * reports each outcome to the view. A phone login first asks for the phone's state and sends the
 * login only when the phone is registered. An email login sends straight away. A third-party login
 * first authorizes through the share manager and sends from onAuthorizeSucceeded. Every login goes
 * through sendLoginScene and handleLoginResponse. On rcode 0 the user info is synced, and the
 * login is finished either at once or when the sync returns, as isFirstLogin decides.
 * mThirdPlatformUser carries the authorized platform's data from authorization to the response,
 * and phone and email logins clear it.
 */
package com.dorvinia.lizhifm.activebusiness.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bugsnag.android.Bugsnag;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.activebusiness.login.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.activebusiness.login.component.ILoginComponent;
import com.dorvinia.lizhifm.activebusiness.login.model.LoginModel;
import com.dorvinia.lizhifm.activebusiness.login.views.activity.BindPhoneActivity;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.common.base.utils.ClientInfoUtil;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.network.scene.request.LoginRequest;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.util.AccountUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 登录presenter
 */
public class LoginPresenter extends BasePresenter implements ILoginComponent.IPresenter {
    ILoginComponent.IView view;
    ILoginComponent.IModel loginModel;
    private IThirdPlatformManager shareManager;
    /**
     * Non-null only between a third-party authorization and the login response handling; it
     * selects whose login info is saved and which data the bind-phone screen gets.
     */
    private ThirdPlatformUserData mThirdPlatformUser;
    /**
     * Set by handleLoginResponse and read when the sync reply arrives; true makes that reply
     * finish the login.
     */
    private boolean isFirstLogin;

    public LoginPresenter(ILoginComponent.IView view) {
        shareManager = ShareManager.getInstance();
        this.view = view;
        loginModel = new LoginModel();
    }

    @Override
    public void phoneLogin(String phone, String password) {
        LogUtils.debug("LoginPresenter phoneLogin phone=%s", phone);
        // Clears data left from an earlier third-party login, so the response is saved under the
        // phone account.
        mThirdPlatformUser = null;
        requestPhoneState(phone, password);
    }

    /**
     * 请求手机号状态
     *
     * @param phone
     * @param password
     */
    private void requestPhoneState(final String phone, final String password) {
        LogUtils.debug("LoginPresenter send requestPhoneNumStateScene");
        // Scene type 6 is requested; the reply comes back on the main thread, so the view calls
        // below are made there.
        loginModel.requestPhoneNumState(phone, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only an error dismisses the dialog here; on success each rcode branch
                        // decides, and rcode 1 keeps it up for the login that follows.
                        view.dismissProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState requestPhoneNum) {
                        if (requestPhoneNum.hasPrompt()) {
                            // The dialog is dismissed whenever a prompt comes, before the rcode is
                            // checked.
                            PromptUtil.getInstance().showPrompt(requestPhoneNum.getPrompt());
                            view.dismissProgressDialog();
                        }
                        if (requestPhoneNum.hasRcode()) {
                            LogUtils.debug("LoginPresenter requestPhoneNumState onSuccess rcode=%s", requestPhoneNum.getRcode());
                            switch (requestPhoneNum.getRcode()) {
                                case 0://未注册
                                    if (requestPhoneNum.hasKey()) {
                                        // The key from this reply is stored globally, where later
                                        // requests can use it.
                                        LizhiSecret.LiZhiSecretKey = requestPhoneNum.getKey();
                                    }
                                    view.dismissProgressDialog();
                                    // Only numbers with the "86-" prefix get the not-registered
                                    // dialog; any other prefix gets a toast.
                                    if (phone.startsWith("86-")) {
                                        view.showPhoneNotReigsterDialog();
                                    } else {
                                        view.showToast(view.getContext().getString(R.string.login_phone_not_register_toast));
                                    }
                                    break;
                                case 1://已经注册
                                    try {
                                        // The password is digested before sending, and 19 is the
                                        // phone login type; reportLoginEvent maps that type to tab
                                        // 5.
                                        sendLoginScene(phone, DigestUtils.digestString(password), null, 19, null);
                                    } catch (Exception e) {
                                        LogUtils.error( e);
                                    }
                                    break;
                                case 2://手机号不合法
                                    view.dismissProgressDialog();
                                    view.showPhoneTip(view.getContext().getString(R.string.validate_phone_number_error));
                                    break;
                                case 3:
                                    if (requestPhoneNum.hasErrorMsg()) {
                                        view.showToast(requestPhoneNum.getErrorMsg());
                                    }
                                    view.dismissProgressDialog();
                                    break;
                                default:
                                    view.dismissProgressDialog();
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void mailLogin(String email, String password) {
        LogUtils.debug("LoginPresenter mailLogin mail=%s", email);
        mThirdPlatformUser = null;
        try {
            // Type 0 marks an email login; the digest is sent as the password, just as for phone.
            sendLoginScene(email, DigestUtils.digestString(password), null, 0, null);
        } catch (Exception e) {
            LogUtils.error( e);
        }
    }

    @Override
    public void thirdPlatformLogin(int channel) {
        LogUtils.debug("LoginPresenter thirdPlatformLogin platform=%s", channel);
        loginWithThirdPlatform(view.getContext(), channel);

        // 2s后关闭进度条
        if (channel == 24) {
            AppHandlers.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.dismissProgressDialog();
                }
            }, 2000);
        }
    }

    /**
     * 授权成功回调
     */
    @Override
    public void onAuthorizeSucceeded(final int platform) {
        LogUtils.debug("LoginPresenter onAuthorizeSucceeded platform=%s", platform);
        // An unknown platform id returns null, and nothing further happens for it.
        final ThirdPlatform platformInfo = shareManager.getPlatform(platform);
        if (platformInfo != null) {
            AppHandlers.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The user data is set before sendLoginScene so the response handler can find
                    // the third-party account; the work runs on the main handler.
                    mThirdPlatformUser = toUserData(platformInfo);
                    // The platform's userId and token take the account and password slots, and the
                    // platform id is the login type.
                    sendLoginScene(
                            platformInfo.getUserId(),
                            platformInfo.getToken(),
                            null,
                            platformInfo.getId(),
                            new PlatformBind(platformInfo.getBindPlatform().toBindData()));

                }
            });
        }
    }

    @Override
    public void onAuthorizeCanceled(int platform) {
        LogUtils.debug("LoginPresenter onAuthorizeCanceled platform=%s", platform);
        view.dismissProgressDialog();
        view.showToast(view.getContext().getString(R.string.share_auth_fail));
    }

    @Override
    public void onAuthorizeFailed(int platform, IThirdPlatformManager.AuthorizeError err) {
        LogUtils.debug("LoginPresenter onAuthorizeFailed platform=%s err=%s", platform, err.message);
        view.dismissProgressDialog();
        view.showToast(view.getContext().getString(R.string.share_auth_fail));
        final RuntimeException e = new RuntimeException(err.message);
        // The stack trace comes from an exception built here, not from the failure itself; a null
        // throwable adds an empty string.
        Bugsnag.notify("author issue", err.message + " " + (err.throwable != null ? err.throwable.getMessage() : ""), e.getStackTrace(), null);
        StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.tabJson(3));
    }

    /**
     * 发起一个登录请求
     *
     * @param account       手机号or邮箱or 第三平台userId
     * @param password      密码 or 第三平台accessToken
     * @param loginType     登录类型
     * @param bindPlatform  第三方平台相关信息
     */
    private void sendLoginScene(final String account, String password, byte[] signature, final int loginType,
                                PlatformBind bindPlatform) {
        LogUtils.debug("LoginPresenter sendLoginScene");

        // Each caller in this presenter passes null for signature; the request is bound to the
        // view's lifecycle and ends at DESTROY.
        InviteRequestManager
                .getInstance()
                .requestLogin(account, password, signature, loginType, bindPlatform, 3, 1)
                .bindActivityLifecycle(view, ActivityEvent.DESTROY)
                .send()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog is shown again on subscribe; a phone login that passed
                        // through requestPhoneState may find it already showing.
                        view.showProgressDialog();
                    }
                }).subscribe(createLoginCallback(account, loginType));
    }

    /**
     * 登录请求回调
     */
    private SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>> createLoginCallback(final String account, final int loginType) {
        return new SceneObserver<SceneResult<LZUserCommonPtlbuf.ResponseLogin>>() {
            @Override
            public void onSucceed(SceneResult<LZUserCommonPtlbuf.ResponseLogin> result) {
                // The scene from the result gives the account and request type; the account and
                // loginType captured here are not read.
                handleLoginResponse(result.getData(), (LoginScene) result.scene);
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                LogUtils.debug("LoginPresenter sendLoginScene onFailed err=%s", e.errMsg);
                // The base observer runs its own failure handling before the dialog is dismissed
                // and the failure is reported with client info.
                super.onFailed(e);
                view.dismissProgressDialog();

                final RuntimeException exception = new RuntimeException(e.getMessage());
                Bugsnag.notify("login issue" + ClientInfoUtil.getClientInfo(),
                        exception.getMessage(),
                        exception.getStackTrace(),
                        null);
            }
        };
    }

    private void handleLoginResponse(LZUserCommonPtlbuf.ResponseLogin responseLogin, LoginScene scene) {
        // A reply without an rcode only dismisses the dialog.
        if (!responseLogin.hasRcode()) {
            view.dismissProgressDialog();
            return;
        }

        LogUtils.debug("LoginPresenter sendLoginScene onSucceed rcode=%s", responseLogin.getRcode());

        // Any rcode other than 0 is reported and dismisses the dialog before the rcode-specific
        // handling below.
        if (responseLogin.getRcode() != 0) {
            final RuntimeException exception = new RuntimeException();
            Bugsnag
                    .notify("login issue" + ClientInfoUtil.getClientInfo(),
                            exception.getMessage(),
                            exception.getStackTrace(),
                            null);
            view.dismissProgressDialog();
        }

        if (responseLogin.hasPrompt()) {
            PromptUtil.getInstance().showPrompt(responseLogin.getPrompt());
            view.dismissProgressDialog();
            // Counted as a login failure with tab 1 whenever a prompt is present, whatever the
            // rcode.
            StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.tabJson(1));
        }

        switch (responseLogin.getRcode()) {
            case 0:
                SessionDBHelper sessionDBHelper = LizhiCore.getAccountStorage().getSessionDBHelper();
                if (responseLogin.hasHasBindPhone()) {
                    // Session value 2004 records whether a phone is bound, so it is stored before
                    // the user sync starts.
                    sessionDBHelper.setValue(2004,
                            responseLogin.getHasBindPhone());
                }
                LogUtils.debug("LoginPresenter sendLoginScene rcode=0 hasHasBindPhone=%s",
                        responseLogin.getHasBindPhone());

                // The sync starts before isFirstLogin is set below; its reply arrives on the main
                // thread and reads the flag then.
                syncUserInfo(responseLogin, scene);

                if (sessionDBHelper.hasSession()) {
                    // An empty session value 13 sets isFirstLogin, which leaves finishing the
                    // login to the sync reply. A present value finishes it here, and isFirstLogin
                    // false keeps the sync reply from finishing it a second time.
                    String oldkey = (String) sessionDBHelper.getValue(13);
                    if (StringUtils.isNullOrEmpty(oldkey)) {
                        LogUtils.debug("LoginPresenter handleLoginSucceed oldkey is null");
                        isFirstLogin = true;
                    } else {
                        LogUtils.debug("LoginPresenter handleLoginSucceed oldkey is not null");
                        isFirstLogin = false;
                        onLoginSuccess(responseLogin.getHasBindPhone());

                        // Third-party logins save the platform userId and platform id; others save
                        // the account and the request's login type.
                        if (mThirdPlatformUser != null) {
                            loginModel.saveLoginInfo(mThirdPlatformUser.userId, mThirdPlatformUser.platformId);
                        } else {
                            loginModel.saveLoginInfo(scene.account, ((LoginRequest) scene.getReqResp().getRequest()).loginType);
                        }
                        LizhiCore.getNotificationManager().postNotification("notifiLoginOk");
                    }

                }

                // Reported for every rcode 0, even when no session exists and the login is not
                // finished.
                reportLoginEvent(((LoginRequest) scene.getReqResp().getRequest()).loginType);
                break;
            case 1://邮箱或密码错误
                // The account's format decides which error dialog is shown; phone and third-party
                // accounts both get the phone dialog.
                if (AccountUtil.isEmail(scene.account)) {
                    view.showMailOrPasswordErrorDialog();
                } else {
                    view.showPhoneOrPasswordErrorDialog();
                }
                StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.tabJson(2));
                break;
            case 2:
                view.showDialog(
                        view.getContext().getString(R.string.login_fail),
                        view.getContext().getString(R.string.login_fail_violation_msg));
                break;
            case 3:
                Update update = new Update();
                update.copyWithProtoBufRadio(responseLogin.getUpdate());
                view.showUpdateDialog(update);
                break;
            case 4://邮箱未注册
                if (AccountUtil.isEmail(scene.account)) {
                    view.showMailNotRegisterDialog();
                } else {
                    // Every account that is not an email takes this path and has its key stored.
                    // mThirdPlatformUser is handed to the bind-phone screen and then cleared, so a
                    // later login starts without it.
                    LizhiSecret.LiZhiSecretKey = responseLogin.getKey();
                    // 第三方登录，未绑定手机号码，需要进行绑定
                    new ActivityResultRequest(view.getContext()).startForResult(
                            BindPhoneActivity.intentFor(view.getContext(), mThirdPlatformUser),
                            new ActivityResultRequest.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    if (resultCode == Activity.RESULT_OK) {
                                        // Only a RESULT_OK from the bind-phone screen closes the
                                        // login screen; any other result leaves it open.
                                        view.getContext().finish();
                                    }
                                }
                            }
                    );
                    mThirdPlatformUser = null;
                }
                break;
            case 6: //账号或密码多次错误
                // The dialog needs both error strings; if either is missing, only the failure
                // event is reported.
                if (responseLogin.hasErrorString() && responseLogin.hasErrorSubString()) {
                    if (AccountUtil.isEmail(scene.account)) {
                        view.showMailOrPasswordErrorByManyTimesDialog(responseLogin.getErrorString(), responseLogin.getErrorSubString());
                    } else {
                        view.showPhoneOrPasswordErrorByManyTimesDialog(responseLogin.getErrorString(), responseLogin.getErrorSubString());
                    }
                }
                StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_FAILURE", StatsReporter.tabJson(2));
                break;
            default:
                break;
        }
    }

    private void syncUserInfo(final LZUserCommonPtlbuf.ResponseLogin responseLogin, final LoginScene scene) {
        LogUtils.debug("LoginPresenter sendSyncUserInfo");
        loginModel.sendItNetSync(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showProgressDialog();
                    }
                }).subscribe(new BaseObserver<LZUserSyncPtlbuf.ResponseNetSceneSync>(this) {
            @Override
            public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync netSync) {
                LogUtils.debug("LoginPresenter sendSyncUserInfo onSuccess mIsFirstLogin=%s", isFirstLogin);
                // isFirstLogin is cleared after handling, so a second sync reply does nothing.
                if (isFirstLogin) {
                    LizhiCore.getNotificationManager().postNotification("notifiLoginOk");

                    onLoginSuccess(responseLogin.getHasBindPhone());

                    if (mThirdPlatformUser != null) {
                        loginModel.saveLoginInfo(mThirdPlatformUser.userId, mThirdPlatformUser.platformId);
                    } else {
                        loginModel.saveLoginInfo(scene.account, ((LoginRequest) scene.getReqResp().getRequest()).loginType);
                    }
                    isFirstLogin = false;
                }
            }
        });
    }

    private void onLoginSuccess(boolean hasBindPhone) {
        LogUtils.debug("LoginPresenter loginSuccess isBindPhone=%s", hasBindPhone);
        view.dismissProgressDialog();

        // Without a bound phone, the bind-phone screen opens with no third-party data. Only its
        // RESULT_OK closes the login screen, which here gets no result code of its own.
        if (!hasBindPhone) {
            new ActivityResultRequest(view.getContext()).startForResult(
                    BindPhoneActivity.intentFor(view.getContext()),
                    new ActivityResultRequest.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                view.getContext().finish();
                            }
                        }
                    }
            );
        } else {
            view.showToast(view.getContext().getString(R.string.login_success_titile));
            // The result is set before finish so the caller receives RESULT_OK.
            view.getContext().setResult(Activity.RESULT_OK);
            view.getContext().finish();
        }
    }

    private void loginWithThirdPlatform(final Context context, int platformId) {
        LogUtils.debug("LoginPresenter shareSDKLogin platformId=%s", platformId);
        final ThirdPlatform platform = shareManager.getPlatform(platformId);
        // A context that is not a BaseActivity, or an unknown platform, is only logged, and the
        // progress dialog is left to other paths.
        if (platform != null && context instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) context;
            if (platform.isValid()) {
                //授权过，清掉数据重新授权
                platform.removeAccount(activity, false, false);
            }
            // The progress dialog opens only when authorize returns true; its Runnable removes the
            // account again, with different flags.
            if (platform.authorize(activity, this)) {
                activity.showProgressDialog("", true, new Runnable() {
                    @Override
                    public void run() {
                        platform.removeAccount(activity, true, false);
                    }
                });
            }
        } else {
            LogUtils.error("shareSDK login error.");
        }
    }

    private ThirdPlatformUserData toUserData(ThirdPlatform platform) {
        ThirdPlatformUserData userData = new ThirdPlatformUserData();
        userData.userId = platform.getUserId();
        userData.platformId = platform.getId();
        userData.platformName = platform.getName();
        userData.userName = platform.getUsername();
        userData.userIcon = platform.getUserIcon();
        // A null gender maps to GENDER_NONE, true to GENDER_MALE and false to GENDER_FEMALE.
        userData.gender = platform.getUserGender() == null ? ThirdPlatformUserData.Gender.GENDER_NONE
                : platform.getUserGender() ? ThirdPlatformUserData.Gender.GENDER_MALE
                : ThirdPlatformUserData.Gender.GENDER_FEMALE;

        // 平台绑定
        userData.platformBind = new PlatformBind(platform.getBindPlatform().toBindData());
        return userData;
    }

    private void reportLoginEvent(int channel) {
        // Maps the login type to a stats tab: 22 gives 1, 24 gives 2, 1 gives 3, 0 gives 4 and 19
        // gives 5. For example an email login (type 0) reports tab 4, and any other type reports
        // -1.
        int tab = -1;
        if (channel == 22) {
            tab = 1;
        } else if (channel == 24) {
            tab = 2;
        } else if (channel == 1) {
            tab = 3;
        } else if (channel == 0) {
            tab = 4;
        } else if (channel == 19) {
            tab = 5;
        }
        StatsReporter.reportEventWithValue("EVENT_LOGIN_LOGIN_LOGIN_SUCCESS", StatsReporter.typeTabJson(1, tab));
    }
}
