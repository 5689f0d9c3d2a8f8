/*
 * Base Rx observer for scene results. Each result goes to onSucceed, and any error is reduced to
 * its innermost cause and turned into a SceneException for onFailed. The default onFailed shows
 * that exception's message as a short toast, but only when the observer was built with isShowToast
 * true. The disposable received in onSubscribe is kept so that unSubscribe can cancel the request.
 */
package com.dorvinia.lizhifm.network.rxscene.model;

import android.widget.Toast;

import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;

public abstract class SceneObserver<T extends SceneResult> implements Observer<T> {

    private           Disposable disposable;
    private           boolean    isShowToast;

    public SceneObserver() {
        isShowToast = false;
    }

    public SceneObserver(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(@NonNull T sceneResult) {
        onSucceed(sceneResult);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Finds the innermost cause, or e itself when e has no cause. For a chain
        // A→B→C this yields C.
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        BaseSceneWrapper.SceneException exception;
        // A SceneException raised by the request model is passed on with its own errType, errCode
        // and scene.
        if (cause instanceof BaseSceneWrapper.SceneException) {
            exception = (BaseSceneWrapper.SceneException) cause;
        } else if (cause instanceof SocketTimeoutException) {
            exception = new BaseSceneWrapper.SceneException(BaseSceneWrapper.SceneException.SOCKE_TTIMEOUT, "net_timeout");
        }else {
            LogUtils.error(cause.toString());
            exception = new BaseSceneWrapper.SceneException(BaseSceneWrapper.SceneException.NETWORK_ERROR_STATUS, "net_error");
        }
        onFailed(exception);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSucceed(T sceneResult);

    public void unSubscribe() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * An override replaces the toast unless it calls super.
     */
    public void onFailed(BaseSceneWrapper.SceneException exception) {
        showToast(exception.getMessage());
    }

    private void showToast(String message) {
        if (isShowToast && !StringUtils.isNullOrEmpty(message)) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

}
