/*
 * Reads the session's login state and asks the host module to open the login screen for a result.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.router.ModuleServiceUtil;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionManager;

public class LoginUtils {

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLogin();
    }

    /**
     * 登录跳转
     *
     * @param activity
     */
    public static void startLoginForResult(Activity activity) {
        IHostModuleService service = ModuleServiceUtil.HostService.hostModule;
        // When the host module service is null nothing opens, and the activity receives no result.
        if (service != null) {
            service.loginEntranceUtilStartActivityForResult(activity, 4098);
        }
    }
}
