/*
 * No-op RxDB.RxGetDBDataListener: getData returns null and onSucceed and onFail ignore their
 * calls, leaving subclasses to override the parts they use.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

public class DefaultRxGetDBDataListener<T> implements RxDB.RxGetDBDataListener<T> {
    /**
     * Yields null unless overridden.
     */
    @Override
    public T getData() {
        return null;
    }

    @Override
    public void onSucceed(T t) {

    }

    @Override
    public void onFail() {

    }
}
