/*
 * Supplies a fixed set of answers for a platform that has no client: it is not installed or
 * supported, it cannot log in or authorize, and it has no icon resources. Its only name is the
 * text given to the constructor, used both as the show text and as the client name.
 */
package com.dorvinia.lizhifm.share.platform;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.share.IThirdPlatformManager;

import java.util.HashMap;

/**
 * A platform whose SDK is not part of this build, so its client counts as not installed: a share
 * through it fails at once and it can neither authorize nor log in.
 */
public abstract class AbsentClientPlatform extends BasePlatform {

    private final String name;

    protected AbsentClientPlatform(PlatformConfig config, String name) {
        super(config);
        this.name = name;
    }

    @Override
    protected void share(Activity activity, HashMap<String, String> params) {
        // The listener may be null. When one is set, the failure is reported at once and carries
        // the client name as its message.
        if (getOnSharedListener() != null) {
            getOnSharedListener().onSharedFailed(getId(), getClientName());
        }
    }

    /**
     * Left empty because a share here never succeeds.
     */
    @Override
    protected void onShareSucceeded() {
    }

    @Override
    public boolean isUseClientToShare() {
        return true;
    }

    @Override
    public boolean canAuthorize() {
        return false;
    }

    @Override
    public boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback) {
        return false;
    }

    @Override
    public boolean canCallAuthorizeCallback() {
        return false;
    }

    @Override
    public void setCanCallAuthorizeCallback(boolean canCallAuthorizeCallback) {
    }

    @Override
    public void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback,
                                  int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public String getShowText() {
        return name;
    }

    @Override
    public boolean isClientInstalled() {
        return false;
    }

    @Override
    public boolean isClientSupported() {
        return false;
    }

    @Override
    public String getClientName() {
        return name;
    }

    @Override
    public boolean canLogin() {
        return false;
    }

    @Override
    public int iconfontResId() {
        // Zero for each of the three resource ids means no icon, drawable or colour resource is
        // named.
        return 0;
    }

    @Override
    public int drawableResId() {
        return 0;
    }

    @Override
    public int icColorResId() {
        return 0;
    }
}
