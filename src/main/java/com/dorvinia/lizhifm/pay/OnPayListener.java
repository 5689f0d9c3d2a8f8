package com.dorvinia.lizhifm.pay;

/**
 * Result of a platform payment.
 */
public interface OnPayListener {
    void onPaySuccess();

    void onPayFail();
}
