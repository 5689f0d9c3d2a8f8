package com.dorvinia.lizhifm.activebusiness.login.component;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

import io.reactivex.Observable;

/**
 * The login screen's parts: the view shows the dialogs and prompts, the presenter logs in by phone,
 * e-mail or a third platform, the model sends the phone-state and sync scenes.
 */
public interface ILoginComponent {

    /** The login screen; its lifecycle bounds the presenter's requests. */
    interface IView extends ILifecycleListener<ActivityEvent> {
        /** The login screen itself; the presenter starts screens from it and finishes it. */
        Activity getContext();

        void showProgressDialog();

        void dismissProgressDialog();

        void showToast(String msg);

        void showPhoneTip(String tip);

        void showDialog(String title, String msg);

        void showUpdateDialog(Update update);

        void showPhoneNotReigsterDialog();

        void showMailNotRegisterDialog();

        void showPhoneOrPasswordErrorDialog();

        void showMailOrPasswordErrorDialog();

        void showPhoneOrPasswordErrorByManyTimesDialog(String title, String msg);

        void showMailOrPasswordErrorByManyTimesDialog(String title, String msg);
    }

    /** Also told how a third platform's authorization ended. */
    interface IPresenter extends IThirdPlatformManager.OnAuthorizeCallback {
        void phoneLogin(String phone, String password);

        void mailLogin(String email, String password);

        void thirdPlatformLogin(int channel);
    }

    interface IModel {
        Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phoneNumber, int type);

        Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int type);

        void saveLoginInfo(String phone, int type);
    }
}
