package com.dorvinia.lizhifm.commonbusiness.login.views.activitys;

import android.content.Intent;

import com.dorvinia.lizhifm.common.managers.share.ShareManager;
import com.dorvinia.lizhifm.share.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.ThirdPlatform;

/**
 * A screen that signs in with a third platform: it is told how the platform's authorization
 * ended, and hands the platform's activity result back to the platform waiting for it.
 */
public abstract class BaseLoginActivity extends com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity
        implements IThirdPlatformManager.OnAuthorizeCallback {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPlatform[] platforms = ShareManager.getInstance().getPlatforms();
        if (platforms != null) {
            for (ThirdPlatform platform : platforms) {
                if (platform.canCallAuthorizeCallback()) {
                    platform.authorizeCallback(this, this, requestCode, resultCode, data);
                }
            }
        }
    }
}
