package com.dorvinia.lizhifm.activebusiness.login.component;

import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

import io.reactivex.Observable;

/**
 * Rebinding a phone: the model asks the phone number's state (op 26).
 */
public interface IRebindPhoneComponent {

    interface IModel {
        Observable<LZUserCommonPtlbuf.ResponsePhoneNumState> requestPhoneNumState(String phoneNumber, int type);
    }
}
