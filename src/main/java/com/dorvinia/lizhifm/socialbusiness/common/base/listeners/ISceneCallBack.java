/*
 * Declares three callbacks for a finished NetScene. Each one receives the error type, code and
 * message, the scene, and an RxJava ObservableEmitter; ProtocolResponse here is a type parameter,
 * not a class.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.listeners;

import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.ObservableEmitter;

public interface ISceneCallBack<T extends NetScene, ProtocolResponse> {

    void onSuccess(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> ele);

    void onFailed(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> ele);

    void onEnd(int errType, int errCode, String errMsg, T scene, ObservableEmitter<ProtocolResponse> ele);
}
