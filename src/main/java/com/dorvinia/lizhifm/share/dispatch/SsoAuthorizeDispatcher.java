/*
 * Relays a single sign-on authorization result to each platform in ThirdPlatformManager's list
 * that accepts the callback, logging the request code in hex under a share tag. It takes any
 * Activity, so a caller needs no particular base class; a null or empty platform list means
 * nothing is forwarded.
 */
package com.dorvinia.lizhifm.share.dispatch;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;
import com.dorvinia.lizhifm.share.ThirdPlatformManager;

public class SsoAuthorizeDispatcher {

    public static void dispatchAuthorizeCallback(Activity context, IThirdPlatformManager.OnAuthorizeCallback authorizeCallback, int requestCode, int resultCode, Intent data) {
        LogUtils.info("[LizhiShrae]", String.format("luoying ssoAuthorizeCallback requestCode = %s, resultCode = %s", Integer.toHexString(requestCode), resultCode));
        ThirdPlatform[] platforms = ThirdPlatformManager.getInstance().getPlatforms();
        if (platforms != null && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                if (platform.canCallAuthorizeCallback()) {
                    platform.authorizeCallback(context, authorizeCallback, requestCode, resultCode, data);
                }
            }
        }
    }
}
