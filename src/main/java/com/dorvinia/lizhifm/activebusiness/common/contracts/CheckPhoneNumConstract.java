/*
 * Splits the phone-number change into three roles. The step screens implement IView and supply the
 * typed values and feedback surfaces; IPresenter takes the user's actions; IModel sends the scenes
 * and returns each reply as an RxJava Observable of its protocol type. IModel's bind call takes
 * two device arguments, a verify flag and a device token, that IPresenter's bind call does not.
 */
package com.dorvinia.lizhifm.activebusiness.common.contracts;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;

import io.reactivex.Observable;

/**
 * Changing the account's phone number: the screens of each step (view), the step logic
 * (presenter) and the scenes it sends (model; ops 26, 27, 28, 29, 98, 128).
 */
public interface CheckPhoneNumConstract {

    /**
     * Implemented by PhoneNumStepActivity. Its phone and code getters return the trimmed text of
     * the form's fields.
     */
    interface IView {
        BaseActivity getActivity();

        String getPhoneNumber();

        /**
         * Null in PhoneNumStepActivity; the new-number and code steps return it from their intent
         * extras.
         */
        String getOldPhoneNumber();

        String getCodeNumber();

        /** The token a device check handed out, or null when none was asked. */
        String getDangerToken();

        void showProgressDialog();

        void dismissProgressDialog();

        void showDialog(String title, String msg);

        void showTip(String tip);

        void showToast(String msg);

        void showSoftKeyboard();

        void hideSoftKeyboard();
    }

    interface IPresenter extends IBasePresenter {
        /**
         * The code step passes codeType 2 when its SMS button is tapped.
         */
        void sendSmsCode(String phoneNumber, int codeType);

        /**
         * The code step passes true here, so the check reply is asked to carry a token.
         */
        void checkSmsCode(String phoneNumber, String smsCode, boolean needResponseToken);

        void sendVoiceVerifyCode(String phoneNumber);

        void requestOftenUseDevice(String phoneNumber);

        /**
         * The new-number step calls this with type 2 for every click.
         */
        void requestPhoneNumState(String phoneNumber, int type);

        void bindPhoneNumber(String phoneNumber, String smsCode, String token, String oldPhoneNumber, int type);

        void sendItNetSync(int type);
    }

    /**
     * Each method sends one request and returns an Observable of that request's reply type.
     */
    interface IModel {
        Observable<LZUserCommonPtlbuf.ResponseSendSMSCode> sendSmsCode(String phoneNumber, int type);

        Observable<LZUserCommonPtlbuf.ResponseCheckSMSCode> checkSmsCode(String phoneNumber, String smsCode, boolean getToken);

        Observable<LZUserCommonPtlbuf.ResponseSendVoiceVerifyCode> sendVoiceVerifyCode(String phoneNumber);

        Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phoneNumber, int type);

        Observable<LZUserPtlbuf.ResponseBindPhoneNumber> bindPhoneNumber(String phoneNumber, String smsCode, String token, String oldPhoneNumber, int verifyDevice, String deviceToken);

        Observable<LZUserSyncPtlbuf.ResponseNetSceneSync> sendItNetSync(int syncType);
    }
}
