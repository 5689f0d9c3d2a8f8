/*
 * Contract that checks the edition for an Activity, reads and sets an activated flag, and handles
 * exit.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface ILzAppMgrService extends IBaseService {
    void checkEdition(Activity context);

    void setActivatedState(boolean state);

    boolean isActivated();

    void setAbsolutelyExit(Context context);
}
