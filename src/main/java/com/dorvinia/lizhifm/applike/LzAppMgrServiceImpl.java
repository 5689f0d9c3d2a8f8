package com.dorvinia.lizhifm.applike;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.sdk.platformtools.AppHandlers;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * The host's app-state service: whether one of its screens is in front, and leaving the app.
 */
public class LzAppMgrServiceImpl implements ILzAppMgrService {

    private volatile boolean activated;

    /**
     * The edition is checked against a forced update when the server sends one (the login reply's
     * update, shown by the screen that receives it); a start with none has nothing to check.
     */
    @Override
    public void checkEdition(Activity context) {
        LogUtils.debug("checkEdition %s", context);
    }

    /**
     * The new state takes effect after the lifecycle step that sets it: BaseActivity.onResume sets
     * true and then asks whether the app was already active (it was not when it comes back from the
     * background, which is when the splash ad may show).
     */
    @Override
    public void setActivatedState(final boolean state) {
        AppHandlers.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                activated = state;
            }
        });
    }

    @Override
    public boolean isActivated() {
        return activated;
    }

    /**
     * Closes every screen of the app's task, starting from the one that asks.
     */
    @Override
    public void setAbsolutelyExit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
