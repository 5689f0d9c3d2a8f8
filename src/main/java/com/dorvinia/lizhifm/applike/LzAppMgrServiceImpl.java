package com.dorvinia.lizhifm.applike;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;
import com.dorvinia.lizhifm.common.base.utils.lifecycle.ActivityStateNotifier;
import com.dorvinia.lizhifm.common.managers.download2.AdPreloadManager;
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
     * background, which is when the splash ad may show). BaseActivity.onStop sets false; a screen
     * that stops while another of the app's screens is in front was left for that one (a switch),
     * not for the background, so only a stop with none in front counts and records the time.
     */
    @Override
    public void setActivatedState(final boolean state) {
        if (!state) {
            if (ActivityStateNotifier.getResumedActivity() != null) {
                return;
            }
            AdPreloadManager.getInstance().setLastBackgroundTime(System.currentTimeMillis());
        }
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
