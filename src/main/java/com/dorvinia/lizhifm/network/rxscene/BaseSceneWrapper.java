/*
 * Wraps a NetScene into a SceneObservable for subclasses, and defines SceneException, the error
 * that carries a scene's error type, error code, message and the scene itself. SceneException's
 * predicates compare errCode against the fixed codes declared here, so callers can branch on a
 * failure without knowing the numbers.
 */
package com.dorvinia.lizhifm.network.rxscene;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class BaseSceneWrapper {

    /**
     * Each call builds a new SceneObservable, which in turn creates its own SceneRequestModel for
     * the scene.
     */
    protected <T extends GeneratedMessageLite> SceneObservable<T> createScene(NetScene<T> scene) {
        return new SceneObservable<>(scene);
    }

    public static class SceneException extends Exception {
        public static final int NETWORK_ERROR_STATUS = -1;
        public static final int SERVER_ERROR_STATUS  = -2;
        public static final int SOCKE_TTIMEOUT       = -3;
        public static final int OK                   = 0;
        public static final  int TOKEN_EXPIRED_CODE          = 105;
        private static final int ACCOUNT_ERROR_CODE          = 40202;
        private static final int VERSION_LOW                 = 455;
        private static final int NOT_FOUND                   = 404;
        public static final  int TOKEN_FAILURE_CODE          = 102;


        public int      errCode;
        public int errType;
        public String   errMsg;
        public NetScene scene;

        /**
         * errType defaults to 0, and the exception is logged through the three-argument
         * constructor.
         */
        public SceneException(int errCode, String errMsg) {
            this(0, errCode, errMsg);
        }

        /**
         * Delegates with a null scene and then logs; the four-argument constructor used for scene
         * failures does not log.
         */
        public SceneException(int errType, int errCode, String errMsg) {
            this(errType, errCode, errMsg, null);
            LogUtils.debug(" SceneError = %s ",this);
        }

        public SceneException(int errType, int errCode, String errMsg, NetScene scene) {
            // errMsg also becomes the Throwable message, so getMessage() returns the same text
            // that SceneObserver shows in its toast.
            super(errMsg);

            this.errCode = errCode;
            this.errType = errType;
            this.errMsg = errMsg;
            this.scene = scene;
        }

        /**
         *Token 异常
         * @return true 表示 token失效，false 表示token 正常
         */
        public boolean isTokenExpired(){
            // Two codes count as token failure: 105 and 102; any other errCode returns false.
            return errCode == TOKEN_EXPIRED_CODE || errCode == TOKEN_FAILURE_CODE;
        }

        /**
         *
         * 账号异常
         *
         * @return true 表示账号异常
         * false 正常
         */
        public boolean isAccountError(){
            return errCode == ACCOUNT_ERROR_CODE;
        }

        public boolean isNotFoundException(){
            return errCode == NOT_FOUND;
        }

        public boolean isVersionLow() {
            return errCode == VERSION_LOW;
        }

        @Override
        public String toString() {
            return "SceneException{" +
                    "errCode=" + errCode +
                    ", errType=" + errType +
                    ", errMsg='" + errMsg + '\'' +
                    ", scene=" + scene +
                    '}';
        }
    }
}
