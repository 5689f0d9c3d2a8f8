/*
 * Starts third-platform authorization from a login screen, looking up the platform by id through a
 * platform manager fetched once when the class loads.
 */
package com.dorvinia.lizhifm.commonbusiness.login.component.helpers;

import android.content.Context;

import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.BaseLoginActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

public class ThirdPlatformLoginHelper {
    private static IThirdPlatformManager platformManager = ShareManager.getThirdPlatformManager();

    public static void loginWithPlatform(Context context, int platformId) {
        final ThirdPlatform platform = platformManager.getPlatform(platformId);
        // Only a BaseLoginActivity is accepted, since it serves as both the context and the
        // authorization callback.
        if (platform == null || !(context instanceof BaseLoginActivity)) {
            LogUtils.error("shareSDK login error.");
            return;
        }
        final BaseLoginActivity loginActivity = (BaseLoginActivity) context;
        // A valid existing account is removed first, so authorization starts without it.
        if (platform.isValid()) {
            platform.removeAccount(loginActivity, false, false);
        }
        if (platform.authorize(loginActivity, loginActivity)) {
            // The dialog is shown only when authorize returns true; its runnable removes a valid
            // account again, passing true as the second argument.
            loginActivity.showProgressDialog("", true, new Runnable() {
                @Override
                public void run() {
                    if (platform != null && platform.isValid()) {
                        platform.removeAccount(loginActivity, true, false);
                    }
                }
            });
        }
    }
}
