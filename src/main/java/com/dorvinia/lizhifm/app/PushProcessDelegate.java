/*
 * Sets up the ":push" process by initializing RDStat statistics.
 */
package com.dorvinia.lizhifm.app;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.utils.RDStatUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PushProcessDelegate extends ProcessDelegate {
    public final static String processName = AppContext.getPackageName()
            + ":push";

    public PushProcessDelegate(Application application) {
        super(application);
    }

    @Override
    public void initProcess() {
        // Catches Throwable so that a failed statistics init, even an Error, is logged instead of
        // stopping the push process.
        try {
            LogUtils.debug("PushProcessProfile onCreate ");
            RDStatUtils.init();
            LogUtils.debug("RDStat init processName=%s", AppContext.getCurrentProcessName());
        } catch (Throwable e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void releaseProcess() {
    }
}
