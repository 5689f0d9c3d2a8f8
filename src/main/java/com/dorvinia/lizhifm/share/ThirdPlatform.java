package com.dorvinia.lizhifm.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.network.bind.PlatformBind;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.HashMap;

/**
 * A third-party platform the app shares to or signs in with, known by its platform id.
 */
public interface ThirdPlatform {

    int getId();

    /**
     * The listener told how the current share ended, or null.
     */
    OnSharedListener getOnSharedListener();

    /**
     * Shares the params to the platform; the listener is told how it ended.
     */
    void share(Activity activity, HashMap<String, String> params, OnSharedListener listener);

    String getShowText();

    boolean authorize(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback);

    boolean canCallAuthorizeCallback();

    void authorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback,
                           int requestCode, int resultCode, Intent intent);

    boolean canRefreshToken();

    boolean refreshToken(Context context);

    /**
     * True while a signed-in account with an unexpired token is stored.
     */
    boolean isValid();

    /**
     * Forgets the stored account; with dropCallback the pending authorization is abandoned too.
     */
    void removeAccount(Activity activity, boolean dropCallback, boolean notify);

    String getToken();

    String getUserId();

    String getName();

    String getUsername();

    String getUserIcon();

    /**
     * True for male, false for female, null when the platform did not say.
     */
    Boolean getUserGender();

    BindPlatform getBindPlatform();

    /**
     * How a share ended on a platform; msg carries the platform's text, if any.
     */
    interface OnSharedListener {

        void onSharedSuccess(int platformId, String msg);

        void onSharedFailed(int platformId, String msg);

        void onSharedCancel(int platformId, String msg);
    }

    /**
     * The account a platform signed in, as the bind data the server takes (the keys
     * network.bind.PlatformBind reads).
     */
    class BindPlatform {

        private final Bundle data;

        public BindPlatform(Bundle data) {
            this.data = data;
        }

        public Bundle toBindData() {
            return data;
        }

        /**
         * The bind data as the server's bindPlatform message.
         */
        public LZModelsPtlbuf.bindPlatform getPlatformType() {
            return new PlatformBind(data).toProto();
        }
    }
}
