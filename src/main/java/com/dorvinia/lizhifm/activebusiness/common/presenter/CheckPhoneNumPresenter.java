/*
 * Drives the phone-number verification and rebinding screens. Each public method gets a request
 * from CheckPhoneNumModel or InviteRequestManager, shows the view's progress dialog on subscribe,
 * and on reply switches on the rcode to show a tip or dialog or to start the next activity. The
 * type fixed at construction picks what happens after success. In types 2 and 4, a passed
 * checkSmsCode chains straight into bindPhoneNumber, and a successful bind fires sendItNetSync.
 * Two pieces of state span calls. oftenUseState is written by requestOftenUseDevice and read later
 * by onPhoneRiskResultEvent. The EventBus registration is opened by requestOftenUseDevice and
 * closed by that handler or by onDestroy. Rcodes missing from a switch only close the dialog.
 */
package com.dorvinia.lizhifm.activebusiness.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.activebusiness.common.base.bean.SelectableItem;
import com.dorvinia.lizhifm.activebusiness.common.base.analytics.StatsReporter;
import com.dorvinia.lizhifm.activebusiness.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.activebusiness.common.models.contact.CheckPhoneNumModel;
import com.dorvinia.lizhifm.activebusiness.common.models.network.response.OftenUseDeviceResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.OftenUseDeviceScene;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.ChangePhoneNumSuccessActivity;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.CheckNewPhoneNumActivity;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.CheckVerificationCodeActivity;
import com.dorvinia.lizhifm.common.base.mvp.BasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.common.models.network.InviteRequestManager;
import com.dorvinia.lizhifm.commonbusiness.login.models.cache.LoginPhoneCache;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.ValidatePhoneNumActivity;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.model.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.model.SceneResult;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import com.dorvinia.lizhifm.util.UrlUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chains built on the model observe on the Android main thread, so their callbacks can touch
 * the view directly.
 */
public class CheckPhoneNumPresenter extends BasePresenter implements CheckPhoneNumConstract.IPresenter {

    /**
     * Prefix passed as the first %s argument of most debug logs here; the often-use-device
     * callbacks write the class name literally instead.
     */
    private String TAG = "CheckPhoneNumPresenter";

    /**
     * Every response handler reads input from this view and uses its getActivity() to start or
     * finish screens.
     */
    private CheckPhoneNumConstract.IView view;
    private CheckPhoneNumModel model;
    /**
     * Flow selector fixed at construction. checkSmsCode, requestOftenUseDevice,
     * requestPhoneNumState, bindPhoneNumber and onPhoneRiskResultEvent compare it with 0 to 4 to
     * choose the next screen. Parameters also named type shadow it in two methods, hence the
     * CheckPhoneNumPresenter.this.type reads there.
     */
    private int type;

    /**
     * Holds the last isOftenUse value received. A value of 1 later opens CheckNewPhoneNumActivity
     * with argument 1, and any other value, including this initial -1, opens it with 3.
     */
    private int oftenUseState = -1;//-1：未请求常用手机接口

    public CheckPhoneNumPresenter(CheckPhoneNumConstract.IView view, int type) {
        this.view = view;
        this.model = new CheckPhoneNumModel();
        this.type = type;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * The subscription from requestOftenUseDevice stays open if no SelectableItem arrived.
     * Dropping it here stops the bus from holding this presenter once the screen ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Requests an SMS code of codeType. The dialog opens on subscribe and is closed both in
     * onSuccess and in doFinally, so it also closes on error or disposal. Rcode 2 shows the
     * wrong-number tip and rcode 3 a dialog; any other code, 0 included, shows nothing here.
     */
    @Override
    public void sendSmsCode(String phoneNumber, int codeType) {
        LogUtils
                .debug("%s sendSmsCode phoneNumber=%s,type=%s ", TAG, phoneNumber, codeType);
        model.sendSmsCode(phoneNumber, codeType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserCommonPtlbuf.ResponseSendSMSCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseSendSMSCode response) {
                        view.dismissProgressDialog();

                        switch (response.getRcode()) {
                            case 2:

                                view.showTip(getString(R.string.validate_phone_number_error));
                                break;
                            case 3:

                                view.showDialog(getString(R.string.tips), getString(R.string.validate_phone_too_much_time));
                                break;
                        }
                    }
                });
    }

    /**
     * Verifies smsCode. needResponseToken is handed to the model, and in types 2 and 4 the
     * follow-up bind happens only when the response actually has a token.
     */
    @Override
    public void checkSmsCode(String phoneNumber, String smsCode, boolean needResponseToken) {

        // The SMS code is written as *** in this log line rather than its value.
        LogUtils.debug(
                "%s checkSmsCode phoneNumber=%s,smscode=%s,getToken=%s",
                TAG, phoneNumber, "***", needResponseToken);

        model.checkSmsCode(phoneNumber, smsCode, needResponseToken)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserCommonPtlbuf.ResponseCheckSMSCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseCheckSMSCode response) {
                        view.dismissProgressDialog();

                        switch (response.getRcode()) {
                            case 0:
                                view.hideSoftKeyboard();
                                // Type 0 opens ValidatePhoneNumActivity with argument 3 for a
                                // result. This screen finishes only if that one returns RESULT_OK,
                                // so a cancel leaves the user here.
                                if (type == 0) {
                                    /**
                                     * 跳转到验证手机号页面
                                     */
                                    ActivityResultRequest startNumberInputRequest = new ActivityResultRequest(view.getActivity());
                                    startNumberInputRequest.startForResult(
                                            ValidatePhoneNumActivity.intentFor(view.getActivity(), 3),
                                            new ActivityResultRequest.Callback() {
                                                @Override
                                                public void onActivityResult(int resultCode, Intent data) {
                                                    if (resultCode == Activity.RESULT_OK) {
                                                        view.getActivity().finish();
                                                    }
                                                }
                                            });
                                } else if (type == 2) {
                                    if (response.hasToken()) {
                                        /**
                                         * 直接走绑定请求即可
                                         */
                                        bindPhoneNumber(view.getPhoneNumber(), view.getCodeNumber(),
                                                response.getToken(), view.getOldPhoneNumber(), 1);
                                    }
                                } else if (type == 4) {
                                    if (response.hasToken()) {
                                        /**
                                         * 验证通过，直接走绑定请求
                                         */
                                        bindPhoneNumber(view.getPhoneNumber(), view.getCodeNumber(),
                                                response.getToken(), view.getOldPhoneNumber(), 1);
                                    }
                                }
                                break;

                            // Rcodes 1 to 4 each map to a tip string.
                            case 1:
                                view.showTip(getString(R.string.validate_phone_has_bind));
                                break;

                            case 2:
                                view.showTip(getString(R.string.validate_phone_number_error));
                                break;
                            case 3:
                                view.showTip(getString(R.string.bind_phone_code_error));
                                break;
                            case 4:
                                view.showTip(getString(R.string.check_code_timeout_content));
                                break;
                        }
                    }

                    // super.onError runs first, then the dialog opened in doOnSubscribe is closed.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Requests a voice verification code. Rcode 0 confirms with a tip, and rcode 1 shows the
     * server's prompt through ToastUtils when one is present.
     */
    @Override
    public void sendVoiceVerifyCode(String phoneNumber) {
        LogUtils.debug("%s sendVoiceVerifyCode phoneNumber=%s", TAG, phoneNumber);

        model.sendVoiceVerifyCode(phoneNumber)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode responseSendVoiceVerifyCode) {
                        view.dismissProgressDialog();

                        switch (responseSendVoiceVerifyCode.getRcode()) {
                            case 0:

                                view.showTip(getString(R.string.check_code_voice_sended));
                                break;
                            case 1:
                                if (responseSendVoiceVerifyCode.getPrompt() != null) {
                                    ToastUtils.showPrompt(responseSendVoiceVerifyCode.getPrompt());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Registers on the EventBus before sending so onPhoneRiskResultEvent can receive a
     * SelectableItem posted later. The isRegistered check stops repeated calls from registering
     * twice, which EventBus rejects.
     */
    @Override
    public void requestOftenUseDevice(String phoneNumber) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This request goes through InviteRequestManager rather than the model and is tied to the
        // activity, ending when it reaches DESTROY.
        InviteRequestManager.getInstance()
                .requestOftenUseDevice(phoneNumber)
                .bindActivityLifecycle(view.getActivity(), ActivityEvent.DESTROY)
                .send()
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> result) {
                        LogUtils.debug("CheckPhoneNumPresenter sendITRequestOftenUseDeviceScene success");
                        view.dismissProgressDialog();
                        // The protobuf is reached by casting result.scene to OftenUseDeviceScene
                        // and its response to OftenUseDeviceResponse; a result from any other
                        // scene type would throw ClassCastException here.
                        OftenUseDeviceResponse oftenUseDeviceResponse = (OftenUseDeviceResponse) ((OftenUseDeviceScene) result.scene).sceneReqResp.getResponse();
                        LZActiveBusinessPtlbuf.ResponseOftenUseDevice response = oftenUseDeviceResponse.response;

                        switch (response.getRcode()) {
                            case 0:
                                // Only type 0 acts on rcode 0; other types just close the dialog.
                                if (type == 0) {
                                    // isOftenUse is saved and reported only when present.
                                    // Otherwise oftenUseState keeps its earlier value, initially
                                    // -1, and no event is reported.
                                    if (response.hasIsOftenUse()) {
                                        oftenUseState = response.getIsOftenUse();
                                        reportChangedNumberClick(oftenUseState);
                                    }
                                    // The risk page takes priority when dangerSwitch is 1 and a
                                    // URL is given. The phone parameter is joined with & if the
                                    // URL contains ?env and with ? otherwise. For example,
                                    // path?env=a becomes path?env=a&phone= followed by the number,
                                    // while path becomes path?phone= followed by it. The presenter
                                    // stays registered, awaiting onPhoneRiskResultEvent.
                                    if (response.hasDangerSwitch()
                                            && response.getDangerSwitch() == 1 && response.hasDangerUrl()) {
                                        String url = "";
                                        if (response.getDangerUrl().contains("?env")) {
                                            url = response.getDangerUrl() + "&phone=";
                                        } else {
                                            url = response.getDangerUrl() + "?phone=";
                                        }
                                        view.getActivity().startActivity(WebViewActivity
                                                .intentFor(view.getActivity(), 0, UrlUtils.formatUrl(url + phoneNumber), true, false, false, ""));
                                    } else if (oftenUseState == 1) {
                                        view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), phoneNumber,
                                                1,null));
                                    } else {
                                        view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), phoneNumber,
                                                3,null));
                                    }
                                }

                                break;
                            // Rcode 2 shows a dialog and does not move on.
                            case 2:
                                view.showDialog(getString(R.string.tips), getString(R.string.change_phone_has_in_progress));
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        LogUtils.debug("CheckPhoneNumPresenter sendITRequestOftenUseDeviceScene fail");
                        view.dismissProgressDialog();
                        super.onFailed(exception);
                    }
                });
    }

    /**
     * Checks the state of a new number. The type parameter goes only to the request, while the
     * field type picks the screen to open, hence the qualified reads below.
     */
    @Override
    public void requestPhoneNumState(String phoneNumber, int type) {
        LogUtils.debug("%s requestPhoneNumState phoneNumber=%s,type=%s", TAG, phoneNumber, type);

        model.requestPhoneNumState(phoneNumber, type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserCommonPtlbuf.ResponsePhoneNumState>(this) {
                    @Override
                    public void onSuccess(LZUserCommonPtlbuf.ResponsePhoneNumState phoneNumState) {
                        view.dismissProgressDialog();
                        switch (phoneNumState.getRcode()) {
                            case 0:
                                // A returned key replaces the static LizhiSecret.LiZhiSecretKey
                                // before any screen opens, so every reader of that field sees the
                                // new value.
                                if (phoneNumState.hasKey()) {

                                    LizhiSecret.LiZhiSecretKey = phoneNumState.getKey();

                                }

                                // Type 1 opens CheckVerificationCodeActivity with argument 2 and
                                // type 3 with 4, each carrying the old number, the new number and
                                // the view's danger token; other types only store the key.
                                if (CheckPhoneNumPresenter.this.type == 1) {
                                    view.getActivity().startActivity(CheckVerificationCodeActivity
                                            .intentFor(view.getActivity(), view.getOldPhoneNumber(), phoneNumber,
                                                    2
                                                    ,view.getDangerToken()));
                                } else if (CheckPhoneNumPresenter.this.type == 3) {
                                    view.getActivity().startActivity(CheckVerificationCodeActivity
                                            .intentFor(view.getActivity(), view.getOldPhoneNumber(), phoneNumber,
                                                    4
                                                    ,view.getDangerToken()));
                                }
                                break;
                            case 1:
                                view.showTip(getString(R.string.change_phone_new_phone_has_binded));
                                break;
                            // Rcode 2 reopens the keyboard so the number can be corrected. Rcode 3
                            // toasts the server's error text only when one is present.
                            case 2:
                                view.showTip(getString(R.string.validate_phone_number_error));
                                view.showSoftKeyboard();
                                break;
                            case 3:
                                if (phoneNumState.hasErrorMsg()) {
                                    view.showToast(phoneNumState.getErrorMsg());
                                }
                                view.dismissProgressDialog();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissProgressDialog();
                    }
                });
    }

    /**
     * Binds phoneNumber using the code and the token from checkSmsCode. The type parameter, logged
     * as verifyDevice, goes to the model along with the view's danger token, while the field type
     * picks the follow-up screen. Code and token are masked in the log.
     */
    @Override
    public void bindPhoneNumber(String phoneNumber, String smsCode, String token, @Nullable String oldPhoneNumber, int type) {
        LogUtils
                .debug("%s bindPhoneNumber phoneNumber=%s,smscode=%s,token=%s,oldPhoneNumber=%s,verifyDevice=%s",
                        TAG, phoneNumber, "***", "***", oldPhoneNumber, type);

        model.bindPhoneNumber(phoneNumber, smsCode, token, oldPhoneNumber, type,view.getDangerToken())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSubscribe((Disposable) o);
                    }

                    public void onSubscribe(Disposable d) throws Exception {
                        view.showProgressDialog();
                    }
                })
                .subscribe(new BaseObserver<LZUserPtlbuf.ResponseBindPhoneNumber>(this) {
                    @Override
                    public void onSuccess(LZUserPtlbuf.ResponseBindPhoneNumber bindPhoneResp) {

                        view.dismissProgressDialog();

                        switch (bindPhoneResp.getRcode()) {
                            // Rcodes 0 and 3 are both treated as success. A sync with argument 2
                            // is fired, a toast is shown and the new number is saved to
                            // LoginPhoneCache before the screen changes.
                            case 0:
                            case 3:

                                sendItNetSync(2);
                                view.hideSoftKeyboard();
                                view.showToast(getString(R.string.bind_phone_success));

                                LoginPhoneCache.savePhoneNumber(view.getActivity(), phoneNumber);
                                // Type 2 opens the success screen with the new number and false.
                                // Type 4 first writes the old number to session value 48, only
                                // when a session exists, then opens the screen with the old number
                                // and true. Other types stay here after the toast.
                                if (CheckPhoneNumPresenter.this.type == 2) {
                                    view.getActivity().startActivity(ChangePhoneNumSuccessActivity
                                            .intentFor(view.getActivity(), phoneNumber, false));
                                } else if (CheckPhoneNumPresenter.this.type == 4) {
                                    SessionDBHelper helper = LizhiCore.getAccountStorage().getSessionDBHelper();
                                    if (helper.hasSession()) {
                                        helper.setValue(48, view.getOldPhoneNumber());
                                    }
                                    view.getActivity().startActivity(ChangePhoneNumSuccessActivity
                                            .intentFor(view.getActivity(), view.getOldPhoneNumber(), true));
                                }
                                break;
                            case 1:

                                view.showTip(getString(R.string.validate_phone_has_bind));
                                break;
                            // Rcode 2 shows a retry tip and leaves the user on this screen.
                            case 2:

                                view.showTip(getString(R.string.check_code_timeout_retry));
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void sendItNetSync(int type) {
        model.sendItNetSync(type)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LZUserSyncPtlbuf.ResponseNetSceneSync>(this) {
                    @Override
                    public void onSuccess(LZUserSyncPtlbuf.ResponseNetSceneSync o) {
                    }
                });
    }

    /**
     * Reads strings through the application context rather than the view's activity, so string
     * lookup does not depend on that activity.
     */
    private String getString(int resId) {
        return AppContext.getContext().getResources().getString(resId);
    }

    //上报已换绑点击事件
    private void reportChangedNumberClick(int value) {
        StatsReporter.reportEventWithValue("EVENT_ALREADY_CHANGED_NUMBER_CLICK",
                StatsReporter.typeTabJson(value == 1 ? 1 : 2, 1));
    }

    /**
     * Runs on the main thread once requestOftenUseDevice has registered the presenter. For type 0
     * and a selected item, it opens CheckNewPhoneNumActivity with the view's number and
     * event.name, using argument 1 when oftenUseState is 1 and 3 otherwise. The subscription is
     * then closed whatever the item held, so only the first event after each request is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneRiskResultEvent(SelectableItem event) {
        if (type == 0 && event.selected) {
            if (oftenUseState == 1) {
                view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), view.getPhoneNumber(),
                        1, event.name));
            } else {
                view.getActivity().startActivity(CheckNewPhoneNumActivity.intentFor(view.getActivity(), view.getPhoneNumber(),
                        3, event.name));
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
