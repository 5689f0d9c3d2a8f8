package com.dorvinia.lizhifm.livebusiness.common;

import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.ObservableEmitter;

/**
 * What a scene's successful end hands on to its observable.
 */
public interface SceneSuccessCallback<R, S extends NetScene> {

    void onSuccess(ObservableEmitter<R> emitter, S scene);
}
