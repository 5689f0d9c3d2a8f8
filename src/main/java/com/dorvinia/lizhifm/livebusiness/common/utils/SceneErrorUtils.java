package com.dorvinia.lizhifm.livebusiness.common.utils;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneEndListener;
import com.dorvinia.lizhifm.livebusiness.common.SceneSuccessCallback;
import com.dorvinia.lizhifm.network.NetCoreManager;
import com.dorvinia.lizhifm.network.basecore.NetScene;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * The live module's reading of a scene's end: success is error type 0 or 4 with a code below 246.
 */
public class SceneErrorUtils {

    /** The live state in which the room's comments and effects are shut. */
    public static final int LIVE_STATE_BANNED = -2;

    public static boolean isSuccess(int errType, int errCode) {
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    public static boolean isSucceed(int errType, int errCode) {
        return isSuccess(errType, errCode);
    }

    public static boolean isBanned(int liveState) {
        return liveState == LIVE_STATE_BANNED;
    }

    /**
     * Sends the scene when subscribed; its successful end goes to the callback, any other end
     * completes the stream empty.
     */
    public static <R, S extends NetScene> Observable<R> createSceneObservable(final BaseModel model, final S scene,
                                                                             final SceneSuccessCallback<R, S> callback) {
        return Observable.create(new ObservableOnSubscribe<R>() {
            @Override
            public void subscribe(final ObservableEmitter<R> emitter) throws Exception {
                final int op = scene.getType();
                NetCoreManager.getCore().addNetSceneEndListener(op, new SceneEndListener(scene, model) {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
                        super.end(errType, errCode, errMsg, netScene);
                        if (netScene != scene) {
                            return;
                        }
                        NetCoreManager.getCore().removeNetSceneEndListener(op, this);
                        if (SceneErrorUtils.isSuccess(errType, errCode)) {
                            callback.onSuccess(emitter, (S) netScene);
                        } else {
                            emitter.onComplete();
                        }
                    }
                });
                NetCoreManager.getCore().send(scene);
            }
        });
    }
}
