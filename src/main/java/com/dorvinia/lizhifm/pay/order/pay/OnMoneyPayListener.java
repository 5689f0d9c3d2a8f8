package com.dorvinia.lizhifm.pay.order.pay;

/**
 * Told by OrderPayPresenter whether the platform payment of an order went through.
 */
public interface OnMoneyPayListener {
    void onMoneyPaySuccess();

    void onMoneyPayFail();
}
