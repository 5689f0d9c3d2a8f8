package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Starts the app's event statistics (RDS) once per process. The statistics key is the app's
 * package name. The native stat library may be missing; its failed load is logged and the
 * process goes on without statistics.
 */
public class RDStatUtils {

    private static boolean inited = false;

    public static synchronized void init() {
        if (inited) {
            return;
        }
        try {
            RDSAgent.init(AppContext.getPackageName());
            inited = true;
        } catch (LinkageError e) {
            LogUtils.error(e);
        }
    }
}
