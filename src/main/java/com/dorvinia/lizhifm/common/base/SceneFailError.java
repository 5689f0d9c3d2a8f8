/*
 * Exception for a failed network scene call that can carry its error type, code, message and the
 * NetScene involved.
 */
package com.dorvinia.lizhifm.common.base;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 接口调用失败的异常
 */

public class SceneFailError extends Exception{

    /**
     * errType, errCode, errMsg and scene are set only by the four-argument constructor; the other
     * constructors leave them at 0 or null.
     */
    private int errType;
    private int errCode;
    private String errMsg;
    private NetScene scene;

    public SceneFailError() {
        super();
    }

    public SceneFailError(String message) {
        super(message);
    }

    public SceneFailError(String message, Throwable cause) {
        super(message, cause);
    }

    public SceneFailError(Throwable cause) {
        super(cause);
    }

    /**
     * Mirrors Throwable's constructor that controls suppression and stack-trace writing, which
     * Android provides from API 24.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected SceneFailError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    /**
     * The message joins all four values: errType 1, errCode -1, errMsg "timeout" and a null scene
     * give "errType=1, errCode=-1, errMsg=timeout,scene=null".
     */
    public SceneFailError(int errType, int errCode, String errMsg, NetScene scene) {
        super("errType="+errType+", errCode="+errCode+", errMsg="+errMsg+",scene="+scene);
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.scene = scene;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getErrType() {
        return errType;
    }

    public NetScene getScene() {
        return scene;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
