/*
 * No-op RxDB.RxDBListener base: execute reports success and both callbacks do nothing, so
 * subclasses override only the parts they use.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

public class DefaultRxDBListener extends RxDB.RxDBListener{
    @Override
    public boolean execute() {
        return true;
    }

    @Override
    public void onSucceed() {

    }

    @Override
    public void onFail() {

    }
}
