package com.dorvinia.lizhifm.share;

import android.app.Activity;

/**
 * The app's handle on the share and sign-in platforms: finds a platform by id, opens the share
 * choice, and names the callbacks a share or an authorization ends with.
 */
public interface IThirdPlatformManager {

    /**
     * The platform with this id, or null when it is not enabled.
     */
    ThirdPlatform getPlatform(int id);

    /**
     * All enabled platforms; null when there are none.
     */
    ThirdPlatform[] getPlatforms();

    /**
     * Lets the user pick one of the platforms and shares the provider's data to it.
     */
    void share(Activity activity, ThirdPlatform[] platforms, ShareViewAndDataProvider provider);

    /**
     * How an authorization on a platform ended.
     */
    interface OnAuthorizeCallback {

        void onAuthorizeSucceeded(int platformId);

        void onAuthorizeCanceled(int platformId);

        void onAuthorizeFailed(int platformId, AuthorizeError error);
    }

    /**
     * How a share started through the manager ended; type is the platform's text, if any.
     */
    interface OnShareCallback {

        void onShareSucceeded(int platformId, ShareViewAndDataProvider provider, String type);

        void onShareFailed(int platformId, ShareViewAndDataProvider provider, String type);

        void onShareCanceled(int platformId, ShareViewAndDataProvider provider, String type);
    }

    /**
     * Why an authorization failed: the exception (may be null), a message, and the platform's
     * error code.
     */
    class AuthorizeError {

        public final Exception throwable;
        public final String message;
        public final String code;

        public AuthorizeError(Exception exception, String message, String code) {
            this.throwable = exception;
            this.message = message;
            this.code = code;
        }

        @Override
        public String toString() {
            return "AuthorizeError{code=" + code + ", message=" + message + "}";
        }
    }
}
