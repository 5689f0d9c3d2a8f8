/*
 * Relays the result of a single sign-on authorization back to the third-party platforms that
 * ShareManager holds, together with the host activity and the caller's authorization callback. The
 * request code is logged in hex, and a null or empty platform array ends the call with nothing
 * forwarded.
 */
package com.dorvinia.lizhifm.share.dispatch;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

public class ActivitySsoAuthorizeDispatcher {

    public static void dispatchAuthorizeCallback(BaseActivity context, IThirdPlatformManager.OnAuthorizeCallback authorizeCallback, int requestCode, int resultCode, Intent data) {
        LogUtils.error("luoying ssoAuthorizeCallback requestCode = %s, resultCode = %s", Integer.toHexString(requestCode), resultCode);
        ThirdPlatform[] platforms = ShareManager.getInstance().getPlatforms();
        if (platforms != null && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                // Every platform that accepts the callback gets it, so more than one may see the
                // same result.
                if (platform.canCallAuthorizeCallback()) {
                    platform.authorizeCallback(context, authorizeCallback, requestCode, resultCode, data);
                }
            }
        }

    }

}
