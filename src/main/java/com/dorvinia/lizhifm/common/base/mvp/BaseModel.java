package com.dorvinia.lizhifm.common.base.mvp;

import com.dorvinia.lizhifm.LizhiCore;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base model: each request is an Observable that sends its scene when subscribed. The scenes
 * still running (tracked by SceneEndListener) and the subscriptions are cancelled in onDestroy.
 */
public class BaseModel implements IBaseModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<NetScene> runningScenes = new ArrayList<>();

    /**
     * Results are delivered on the main thread. A BaseObserver is subscribed as it is, so its
     * onSuccess/onError/onComplete run; a plain BaseCallback gets each value through onResponse.
     */
    @SuppressWarnings("unchecked")
    protected <T> void subscribe(Observable<T> observable, final BaseCallback<T> callback) {
        Observable<T> onMain = observable.observeOn(AndroidSchedulers.mainThread());
        if (callback instanceof Observer) {
            onMain.subscribe((Observer<T>) callback);
            return;
        }
        Disposable disposable = onMain.subscribe(new Consumer<T>() {
            @Override
            public void accept(T data) throws Exception {
                if (callback != null) {
                    callback.onResponse(data);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.error(throwable);
            }
        });
        addDisposable(disposable);
    }

    /**
     * Cancels a scene of this model that has not ended yet; null is ignored.
     */
    protected void cancelScene(NetScene scene) {
        if (scene == null) {
            return;
        }
        synchronized (runningScenes) {
            runningScenes.remove(scene);
        }
        scene.cancel();
        LizhiCore.getNetCore().cancel(scene);
    }

    void addScene(NetScene scene) {
        if (scene == null) {
            return;
        }
        synchronized (runningScenes) {
            if (!runningScenes.contains(scene)) {
                runningScenes.add(scene);
            }
        }
    }

    void removeScene(NetScene scene) {
        synchronized (runningScenes) {
            runningScenes.remove(scene);
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        List<NetScene> scenes;
        synchronized (runningScenes) {
            scenes = new ArrayList<>(runningScenes);
            runningScenes.clear();
        }
        for (NetScene scene : scenes) {
            scene.cancel();
            LizhiCore.getNetCore().cancel(scene);
        }
    }
}
