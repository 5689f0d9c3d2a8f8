package com.dorvinia.lizhifm.activebusiness.login.component;

import android.content.Context;

import com.dorvinia.lizhifm.activebusiness.login.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Getting and checking an SMS or voice code, and the two screens built on it: binding a phone and
 * finding a lost password.
 */
public interface IGetCheckCodeComponent {

    /** A code screen; its lifecycle bounds the presenter's requests. */
    interface IView extends ILifecycleListener<ActivityEvent> {
        Context getContext();

        void startRequest();

        void onRequestFinished();

        /** Shows the common handling of a failed scene (network or server error). */
        void defaultEnd(int errType, int errCode, String errMsg, NetScene scene);

        void showPrompt(String msg);

        /** The number was refused; the argument is a string resource id. */
        void phoneStatusError(int resId);

        void showLoginDialog();

        void onSendSMSCodeSuccess();

        void onSendVoiceCodeSuccess();

        void onVerifyCheckCodeSuccess(String token);

        void onVerifyCheckCodeFail(int rcode, String msg);
    }

    interface IPresenter {
        void getSMSCheckCode(String phoneNumber);

        void getVoiceCheckCode(String phoneNumber);

        void verifyCheckCode(String phoneNumber, String code);

        boolean checkPhoneNumber(String phone);

        void notifyProgressDismiss();

        void removeBinding();
    }

    interface IBindPhoneView extends IView {
        void onBindPhoneSuccess();

        /** rcode 1 to 3 from the server, -100 for any other. */
        void onBindPhoneError(int rcode);

        void logOutSuccess();
    }

    interface IBindPhonePresenter extends IPresenter {
        void logOut();

        void checkAndSendSMSCode(String phoneNum, ThirdPlatformUserData thirdPlatformUserData);

        void checkAndSendVoiceCode(String phoneNum, ThirdPlatformUserData thirdPlatformUserData);
    }

    interface IFindPasswordView extends IView {
        void onAccountHasNotRegister();
    }
}
