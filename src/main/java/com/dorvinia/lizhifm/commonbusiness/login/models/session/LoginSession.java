/*
 * Holds the details of the login in progress (user name, avatar, cache key and login type) in one
 * process-wide instance, set together by setLoginInfo and reset by clear.
 */
package com.dorvinia.lizhifm.commonbusiness.login.models.session;

import android.graphics.Bitmap;

public class LoginSession {
    private Bitmap avatar;
    private String cacheKey;
    private static LoginSession instance;
    /**
     * -1 means no login type is set; clear restores it.
     */
    private int loginType = -1;
    private String userName;

    public static LoginSession getInstance() {
        // Checked again inside the lock, so concurrent first calls construct only one instance.
        if (instance == null) {
            synchronized (LoginSession.class) {
                if (instance == null) {
                    instance = new LoginSession();
                }
            }
        }
        return instance;
    }

    public void setLoginInfo(String loginName, Bitmap avatar, String cacheKey, int loginType) {
        this.userName = loginName;
        this.avatar = avatar;
        this.cacheKey = cacheKey;
        this.loginType = loginType;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public int getLoginType() {
        return this.loginType;
    }

    public Bitmap getAvatar() {
        return this.avatar;
    }

    public void clear() {
        this.userName = null;
        this.avatar = null;
        this.cacheKey = null;
        this.loginType = -1;
    }
}
